package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * A perspective projection: the eye sits at the position on the view's z axis and sees the
 * window's height under the field of view angle.
 */
public final class PerspectiveShape extends ViewShape {
    private final double fov;

    /**
     * @param fov the field of view angle of the window's height, in radians
     */
    public PerspectiveShape(final Rectangle2D bounds, final Transform3D orientation, final double fov) {
        super(bounds, orientation);
        this.fov = fov;
    }

    protected Vector3D toWindow(final Vector3D v) {
        final double depth = position.z - v.z;
        if (!(depth > 0) || !(fov > 0)) return null;
        final double f = bounds.getHeight() / 2 / (Math.tan(fov / 2) * depth);
        return new Vector3D(bounds.getCenterX() + v.x * f, bounds.getCenterY() + v.y * f, -depth);
    }
}
