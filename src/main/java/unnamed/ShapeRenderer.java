/*
 * Draws a Java2D shape as a render node, either filled or as its outline. paint hands the shape to
 * the painter in the colour the target gives for the colour index and layer. emit sends the
 * shape's flattened outline, mapped by the 2D transform, into a point sink at z = 0.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Shape;
import java.awt.geom.PathIterator;

/**
 * A shape, filled or drawn as its outline.
 */
public final class ShapeRenderer extends BasicRenderNode {
    private final Shape shape;
    private final boolean fill;

    public ShapeRenderer(final Shape shape, final boolean fill) {
        this.shape = shape;
        this.fill = fill;
    }

    protected void paint(final DrawTarget target, final EntityPainter painter, final Transform2D xform, final DxfLAYER layer, final short color) {
        painter.drawShape(shape, xform, target.getColor(color, layer), fill);
    }

    protected int emit(final DrawTarget target, final PointSink sink, final Transform2D xform, final DxfLAYER layer, final boolean visibleOnly) {
        return emitShape(sink, xform, shape);
    }

    /** Sends the flattened outline of the shape to the sink. */
    static int emitShape(final PointSink sink, final Transform2D xform, final Shape shape) {
        final double[] c = new double[6];
        int n = 0;
        // A flatness of 0.01 turns curves into line segments, so only move-to, line-to and close
        // segments come back; close segments are skipped, which leaves each subpath open.
        for (final PathIterator it = shape.getPathIterator(null, 0.01); !it.isDone(); it.next()) {
            final int type = it.currentSegment(c);
            if (type == PathIterator.SEG_CLOSE) continue;
            final DxfPoint2D p = xform.transformVertex(new DxfPoint2D(c[0], c[1]));
            if (type == PathIterator.SEG_MOVETO) sink.addPoint(new Vector3D(p.x, p.y, 0.0));
            else sink.lineTo(new Vector3D(p.x, p.y, 0.0));
            // The result is 1 once any vertex has been sent, and 0 for a path with no segments.
            n = 1;
        }
        return n;
    }
}
