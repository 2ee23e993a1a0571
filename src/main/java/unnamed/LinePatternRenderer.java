package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * A line whose line type is known only when the tree is resolved: it takes the inherited line
 * type (by block) or applies its own once its transformation to the world is known. Drawn
 * before resolving, it is solid.
 */
public final class LinePatternRenderer extends BasicRenderNode {
    private final Polyline geometry;
    private final LineTypeContext context;
    private final double scale;
    private final boolean restart;
    private LineRenderer solid;

    /**
     * @param context its own line type context, or <code>null</code> for the inherited one
     * @param scale   the entity's line type scale, applied to an inherited line type
     * @param restart start the pattern anew at each vertex
     */
    public LinePatternRenderer(final Polyline geometry, final LineTypeContext context, final double scale, final boolean restart) {
        this.geometry = geometry;
        this.context = context;
        this.scale = scale;
        this.restart = restart;
    }

    @Override
    public EntityRenderer resolve(final Transform2D xform, final LineTypeContext inherited, final StyleCache cache) {
        final LineTypeContext ctx = context != null ? context
                : inherited != null ? new LineTypeContext(inherited.getStyle(), inherited.getScale() * (scale != 0.0 ? scale : 1.0)) : null;
        final Polyline line = new Polyline(geometry.pointCount());
        for (final Object p : geometry.points) line.addPoint((Vector3D) p);
        line.closed = geometry.closed;
        line.setPattern(ctx, new ReduceMapper(toParent(xform)), restart);
        return copyAttributes(line.linetyped ? new PolylineRenderer(line) : new LineRenderer(line));
    }

    private LineRenderer solid() {
        if (solid == null) solid = new LineRenderer(geometry);
        return solid;
    }

    protected void paint(final DrawTarget target, final EntityPainter painter, final Transform2D xform, final DxfLAYER layer, final short color) {
        solid().paint(target, painter, xform, layer, color);
    }

    protected int emit(final DrawTarget target, final PointSink sink, final Transform2D xform, final DxfLAYER layer, final boolean visibleOnly) {
        return solid().emit(target, sink, xform, layer, visibleOnly);
    }
}
