package unnamed;

import java.awt.Shape;

/**
 * Factory creating the render nodes and renderers used by the converter.
 */
public final class PrimitiveFactory implements RenderFactory {
    /**
     * Whether lines are created as WideLineRenderer instead of LineRenderer.
     */
    static final boolean wideLineFill = AppParameters.getBoolean("wide.line.fill", false);

    public final EntityGroup createGroup(final Transform2D transform, final int count) {
        // This is a plain group without a block name, so it is not cached per block.
        return new GroupNode(transform, count);
    }

    public final EntityGroup createBlockGroup(final String blockName, final Transform2D transform, final int count) {
        // count is not passed on, so the block group is always created with room for one child.
        return new CachedBlock(blockName, transform, 1);
    }

    public final EntityGroup createGroupFor(final String description) {
        return new TextGroup(description);
    }

    public final VertexSource createPath(final int vCount) {
        return new VertexList(vCount);
    }

    public final EntityRenderer create(final Shape shape, final boolean fill) {
        return new ShapeRenderer(shape, fill);
    }

    public final EntityRenderer createPatternRenderer(final Polyline type, final LineTypeContext lineTypeContext, final double scale, final boolean restart) {
        return new LinePatternRenderer(type, lineTypeContext, scale, restart);
    }

    public final EntityRenderer createSolidRenderer(final Polyline type) {
        // The flag is read once when the class loads, so every line renderer created in one run is
        // of the same kind.
        if (wideLineFill) return new WideLineRenderer(type);
        else return new LineRenderer(type);
    }

    public final EntityRenderer createLinetypeRenderer(final Polyline type) {
        return new PolylineRenderer(type);
    }

    public final EntityRenderer createBoundary(final TextPart fontData) {
        return new TextRenderer(fontData);
    }
}
