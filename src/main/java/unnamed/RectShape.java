package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * A parallel projection whose view width in world units fills the window's width.
 */
public final class RectShape extends ViewShape {
    private final double scale;

    public RectShape(final Rectangle2D bounds, final double viewWidth, final Transform3D orientation) {
        super(bounds, orientation);
        scale = viewWidth > 0 ? bounds.getWidth() / viewWidth : 1.0;
    }

    protected Vector3D toWindow(final Vector3D v) {
        return new Vector3D(bounds.getCenterX() + v.x * scale, bounds.getCenterY() + v.y * scale, v.z * scale);
    }
}
