package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * A parallel projection: the view's height in world units fills the window's height.
 */
public class ParallelShape extends ViewShape {
    private final double scale;

    public ParallelShape(final Rectangle2D bounds, final double viewHeight, final Transform3D orientation) {
        super(bounds, orientation);
        scale = viewHeight > 0 ? bounds.getHeight() / viewHeight : 1.0;
    }

    protected Vector3D toWindow(final Vector3D v) {
        return new Vector3D(bounds.getCenterX() + v.x * scale, bounds.getCenterY() + v.y * scale, v.z * scale);
    }
}
