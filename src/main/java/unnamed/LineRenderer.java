/*
 * Turns line geometry into a fixed array of 2D points once, at construction, and then either
 * paints them in the target's color for the layer or streams them to a point sink, keeping whether
 * the path is closed.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

/**
 * A solid polyline from line geometry.
 */
public class LineRenderer extends BasicRenderNode {
    protected final DxfPoint2D[] points;
    protected final boolean closed;

    public LineRenderer(final Polyline geometry) {
        points = toPoints(geometry);
        closed = geometry.closed;
    }

    /**
     * Converts each vertex to a 2D point in iteration order; the array is sized by pointCount, so
     * that count must match the points iterated.
     */
    static DxfPoint2D[] toPoints(final Polyline geometry) {
        final DxfPoint2D[] result = new DxfPoint2D[geometry.pointCount()];
        int i = 0;
        for (final Object p : geometry.points) result[i++] = new DxfPoint2D((Vector3D) p);
        return result;
    }

    protected void paint(final DrawTarget target, final EntityPainter painter, final Transform2D xform, final DxfLAYER layer, final short color) {
        final Color c = target.getColor(color, layer);
        // A single point is drawn as a zero-length segment, no points draws nothing, and open
        // paths are marked with DRAW_OPEN.
        if (points.length == 1) painter.drawSegment(points[0], points[0], xform, c);
        else if (points.length > 1) painter.drawPolyline(points, points.length, xform, c, closed ? LineStyle.DEFAULT : LineStyle.DRAW_OPEN);
    }

    protected int emit(final DrawTarget target, final PointSink sink, final Transform2D xform, final DxfLAYER layer, final boolean visibleOnly) {
        return emitPoints(sink, xform, points, points.length, closed);
    }
}
