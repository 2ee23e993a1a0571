/*
 * Keeps the parallel projection of its superclass and replaces only its clip with the ellipse
 * inscribed in the bounds rectangle, which is a circle when the bounds are square.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

/**
 * A parallel projection clipped by the ellipse inside its window.
 */
public final class CircularShape extends ParallelShape {
    public CircularShape(final Rectangle2D bounds, final double viewHeight, final Transform3D orientation) {
        super(bounds, viewHeight, orientation);
    }

    @Override
    public Shape getClipShape() {
        return new Ellipse2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }
}
