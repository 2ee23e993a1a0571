package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.Collection;

/**
 * A render node which can be drawn, measured and resolved against a line type context.
 */
public interface EntityRenderer extends RenderNode, DrawElement {
    /**
     * Draws this node.
     */
    void draw(final DrawTarget target, final EntityPainter painter, final Transform2D modelTransform, final DxfLAYER layer, final short color);

    /**
     * Draws this node, restricted to the given index range.
     */
    void drawRange(final DrawTarget target, final EntityPainter painter, final Transform2D modelTransform, final DxfLAYER layer, final short color, final int begin, final int end);

    /**
     * Draws this node with the given progress shower.
     */
    void drawWithProgress(final DrawTarget target, final EntityPainter painter, final Transform2D modelTransform, final DxfLAYER layer, final short color, final ProgressShower progress);

    /**
     * Paints this node and returns a count.
     */
    int paintCount(final DrawTarget target, final PointSink sink, final Transform2D modelTransform, final DxfLAYER layer, final boolean visibleOnly);

    /**
     * Picks this node: the item of it, with the items of its hit parts below, when the finder's
     * area touches it as drawn with these arguments (world coordinates); else null.
     */
    HitItem pick(final ItemFinder finder, final DrawTarget target, final Transform2D modelTransform, final DxfLAYER layer, final short color);

    /**
     * Applies the given transform to this node.
     */
    void transform(final Transform2D xform);

    /**
     * Adds the geometry of this node, transformed, to the given collection.
     */
    void collect(final Transform2D modelTransform, final Collection result);

    /**
     * Returns the extents of this node under the given transform.
     */
    public BoundsAccumulator getExtents(Transform2D modelTransform);

    /**
     * Resolves this node against a line type context, dropping what is smaller than minSize.
     */
    EntityRenderer resolveScaled(final Transform2D transform, final LineTypeContext context, final StyleCache styleCache, final double minSize);

    /**
     * Resolves this node against a line type context.
     */
    public EntityRenderer resolve(final Transform2D transform, final LineTypeContext context, final StyleCache styleCache);
}
