package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.geom.Rectangle2D;
import java.util.Set;

/**
 * A view of converted geometry (model space through a viewport, a layout's sheet, a named view):
 * the source seen through a {@link ViewShape}, in the view's window coordinates.
 */
public final class ViewportLayout extends ConvertedElement {
    private final ConvertedElement source;
    private final ViewShape shape;
    /** Whether the view is shown among the drawing's views. */
    public boolean visible = true;
    /** Names of the layers this view does not show, or <code>null</code>. */
    public Set frozenLayers;
    /** The name of the table entry or layout this view stands for, once registered. */
    String name;

    public ViewportLayout(final ConvertedElement source, final DxfLAYER layer, final ViewShape shape) {
        this.source = source;
        this.shape = shape;
        setLayer(layer);
    }

    public ViewShape getShape() {
        return shape;
    }

    /**
     * @return the box of the window
     */
    public BoundsAccumulator getClipBounds() {
        return new BoundsAccumulator(shape.getBounds());
    }

    /**
     * Adds what the view shows, through t, to the bounds.
     *
     * @param target      decides which layers are shown (null: all)
     * @param visibleOnly a view that is not {@link #visible} then adds nothing
     * @return the number of polylines and points added
     */
    public int collectBounds(final DrawTarget target, final BoundsAccumulator bounds, final Transform3D t, final DxfLAYER layer, final boolean visibleOnly) {
        if (visibleOnly && !visible || target != null && !target.isVisible(getLayer() != null ? getLayer() : layer)) return 0;
        final int[] count = {0};
        draw(new PointSink() {
            public void addPoint(final Vector3D p) {
                count[0]++;
                bounds.addPoint(p);
            }

            public void lineTo(final Vector3D p) {
                bounds.lineTo(p);
            }
        }, t);
        return count[0];
    }

    protected void emit(final PointSink g, final Transform3D t) {
        if (source != null) source.draw(new WindowSink(g, t), Transform3D.IDENTITY);
    }

    /**
     * Projects the points into the window and, with the clip shape in use, cuts the lines at the
     * window's box (an elliptic window is cut at its box too).
     */
    private final class WindowSink implements PointSink {
        private final PointSink out;
        private final Transform3D t;
        private Vector3D last, pen;

        WindowSink(final PointSink out, final Transform3D t) {
            this.out = out;
            this.t = t;
        }

        public void addPoint(final Vector3D p) {
            last = shape.project(p);
            pen = null;
            if (last != null && (!shape.useClipShape || shape.getBounds().contains(last.x, last.y))) {
                out.addPoint(t.transformPoint(last));
                pen = last;
            }
        }

        public void lineTo(final Vector3D p) {
            final Vector3D q = shape.project(p), from = last;
            last = q;
            if (from == null || q == null) return;
            final Vector3D[] seg = shape.useClipShape ? clip(from, q, shape.getBounds()) : new Vector3D[]{from, q};
            if (seg == null) return;
            if (pen == null || pen.x != seg[0].x || pen.y != seg[0].y) out.addPoint(t.transformPoint(seg[0]));
            out.lineTo(t.transformPoint(seg[1]));
            pen = seg[1];
        }
    }

    /** The part of the segment inside the box (Liang-Barsky), or null. */
    static Vector3D[] clip(final Vector3D a, final Vector3D b, final Rectangle2D r) {
        final double dx = b.x - a.x, dy = b.y - a.y;
        final double[] p = {-dx, dx, -dy, dy}, q = {a.x - r.getMinX(), r.getMaxX() - a.x, a.y - r.getMinY(), r.getMaxY() - a.y};
        double t0 = 0, t1 = 1;
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) return null;
            } else {
                final double u = q[i] / p[i];
                if (p[i] < 0) t0 = Math.max(t0, u);
                else t1 = Math.min(t1, u);
            }
        }
        if (t0 > t1) return null;
        return new Vector3D[]{at(a, b, t0), at(a, b, t1)};
    }

    private static Vector3D at(final Vector3D a, final Vector3D b, final double u) {
        return new Vector3D(a.x + (b.x - a.x) * u, a.y + (b.y - a.y) * u, a.z + (b.z - a.z) * u);
    }
}
