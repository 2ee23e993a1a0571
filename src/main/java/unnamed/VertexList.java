/*
 * Collects vertices into a growable array. It draws them as a polyline, open unless close was
 * called, or draws a single vertex as a zero-length segment; emit hands the same points to a sink.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

/**
 * A polyline node built vertex by vertex; one vertex is drawn as a dot.
 */
public final class VertexList extends BasicRenderNode implements VertexSource {
    private DxfPoint2D[] points;
    private int count;
    private boolean closed;

    public VertexList(final int capacity) {
        // At least one slot, so doubling in add never stays at zero.
        points = new DxfPoint2D[Math.max(capacity, 1)];
    }

    public void add(final Vector3D vertex) {
        add(new DxfPoint2D(vertex));
    }

    public void add(final DxfPoint2D vertex) {
        if (count == points.length) points = java.util.Arrays.copyOf(points, count * 2);
        // Stores a new copy, so later changes to the caller's point do not reach the list.
        points[count++] = new DxfPoint2D(vertex);
    }

    public void close() {
        closed = true;
    }

    protected void paint(final DrawTarget target, final EntityPainter painter, final Transform2D xform, final DxfLAYER layer, final short color) {
        final Color c = target.getColor(color, layer);
        if (count == 1) painter.drawSegment(points[0], points[0], xform, c);
        else if (count > 1) painter.drawPolyline(points, count, xform, c, closed ? LineStyle.DEFAULT : LineStyle.DRAW_OPEN);
    }

    protected int emit(final DrawTarget target, final PointSink sink, final Transform2D xform, final DxfLAYER layer, final boolean visibleOnly) {
        return emitPoints(sink, xform, points, count, closed);
    }
}
