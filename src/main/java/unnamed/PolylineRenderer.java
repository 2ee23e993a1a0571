package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

/**
 * A line whose geometry holds the dashes of its line type: each two points are one dash
 * (equal points are a dot).
 */
public final class PolylineRenderer extends BasicRenderNode {
    private final DxfPoint2D[] points;

    public PolylineRenderer(final Polyline geometry) {
        points = LineRenderer.toPoints(geometry);
    }

    protected void paint(final DrawTarget target, final EntityPainter painter, final Transform2D xform, final DxfLAYER layer, final short color) {
        final Color c = target.getColor(color, layer);
        for (int i = 0; i + 1 < points.length; i += 2) painter.drawSegment(points[i], points[i + 1], xform, c);
    }

    protected int emit(final DrawTarget target, final PointSink sink, final Transform2D xform, final DxfLAYER layer, final boolean visibleOnly) {
        int n = 0;
        for (int i = 0; i + 1 < points.length; i += 2) n += emitPoints(sink, xform, new DxfPoint2D[]{points[i], points[i + 1]}, 2, false);
        return n;
    }
}
