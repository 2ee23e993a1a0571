package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * The attributes of a render node: colour index, layer, line style, own transformation and
 * element code.
 */
public interface RenderNode {
    void setColor(short color);

    void setLayer(DxfLAYER layer);

    void setLineStyle(LineStyle style);

    /**
     * Sets the transformation from this node's coordinates to its parent's; <code>null</code> is the identity.
     */
    void setTransform(Transform2D transform);

    void setCode(short code);
}
