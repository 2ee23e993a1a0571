package unnamed;

import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.file.DxfLAYER;

/**
 * The attributes of a render node: colour index, layer, line style, own transformation, element
 * code and the entity it was converted from.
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

    void setEntity(DxfEntity entity);
}
