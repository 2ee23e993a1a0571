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
    void draw(final DrawTarget base, final EntityPainter clip, final Transform2D modelTransform, final DxfLAYER offset, final short flags);

    /**
     * Draws this node, restricted to the given index range.
     */
    void drawRange(final DrawTarget base, final EntityPainter clip, final Transform2D modelTransform, final DxfLAYER offset, final short flags, final int begin, final int end);

    /**
     * Draws this node with the given progress shower.
     */
    void drawWithStyle(final DrawTarget base, final EntityPainter clip, final Transform2D modelTransform, final DxfLAYER offset, final short flags, final ProgressShower c);

    /**
     * Paints this node and returns a count.
     */
    int paintCount(final DrawTarget collector, final PointSink clip, final Transform2D modelTransform, final DxfLAYER context, final boolean styleKiss);

    /**
     * Picks this node: the item of it, with the items of its hit parts below, when the finder's
     * area touches it as drawn with these arguments (world coordinates); else null.
     */
    HitItem pick(final ItemFinder finder, final DrawTarget target, final Transform2D modelTransform, final DxfLAYER layer, final short flags);

    /**
     * Applies the given transform to this node.
     */
    void transform(final Transform2D xform);

    /**
     * Adds the geometry of this node, transformed, to the given collection.
     */
    void collect(final Transform2D transformedAdd, final Collection result);

    /**
     * Returns the extents of this node under the given transform.
     */
    public BoundsAccumulator getExtents(Transform2D collectionTransform);

    /**
     * Resolves this node against a line type context, scaling line patterns by the given factor.
     */
    EntityRenderer resolveScaled(final Transform2D transform, final EntityTransform newStyle, final StyleCache styleCache, final double lineFactor);

    /**
     * Resolves this node against a line type context.
     */
    public EntityRenderer resolve(final Transform2D newStyle, final EntityTransform transform, final StyleCache layerContext);
}
