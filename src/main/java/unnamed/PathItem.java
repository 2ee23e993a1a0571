package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * A picked node of the render tree with the way to it: the world transformation, layer and colour
 * it is drawn in, so that it can be drawn again (highlighted) in any view.
 */
public class PathItem extends DrawItem implements ItemOwner {
    private final EntityRenderer node;
    /** What the node inherits: the transformation to the world, the layer and the colour index. */
    private final Transform2D xform;
    private final DxfLAYER inheritedLayer;
    private final short inheritedColor;
    /** The node's own layer and colour index as resolved against the inherited ones. */
    private final DxfLAYER layer;
    private final short color;

    public PathItem(final EntityRenderer node, final Transform2D xform, final DxfLAYER inheritedLayer, final short inheritedColor,
                    final DxfLAYER layer, final short color) {
        this.node = node;
        this.xform = xform;
        this.inheritedLayer = inheritedLayer;
        this.inheritedColor = inheritedColor;
        this.layer = layer;
        this.color = color;
    }

    @Override
    public final DrawElement getElement() {
        return node;
    }

    @Override
    public final ItemOwner getOwner() {
        return this;
    }

    public final DxfBaseObject getOwnerBlock() {
        return node.getEntity();
    }

    @Override
    public final short getTypeCode() {
        return color;
    }

    @Override
    public final DxfLAYER getLayer() {
        return layer;
    }

    /** @return the world extents of the node */
    public final BoundingBox getBounds() {
        return node.getExtents(xform);
    }

    /** Draws the node in a view (view: world to the painter's coordinates). */
    public final void draw(final DrawTarget target, final EntityPainter painter, final Transform2D view) {
        node.draw(target, painter, view.concatenate(xform), inheritedLayer, inheritedColor);
    }
}
