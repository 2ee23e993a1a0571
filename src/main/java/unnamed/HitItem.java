package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * A node of the render tree that a pick found.
 */
public class HitItem extends PathItem {

    public HitItem(final EntityRenderer node, final Transform2D xform, final DxfLAYER inheritedLayer, final short inheritedColor,
                   final DxfLAYER layer, final short color) {
        super(node, xform, inheritedLayer, inheritedColor, layer, color);
    }

    /** Draws the node in world coordinates (the painter maps them). */
    public final void draw(final DrawTarget target, final EntityPainter painter) {
        draw(target, painter, Transform2D.IDENTITY);
    }
}
