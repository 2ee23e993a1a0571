/*
 * Holds a planar outline as its own double-precision path, built from any AWT shape or copied from
 * another outline.
 */
package unnamed;

import java.awt.Shape;
import java.awt.geom.Path2D;

/**
 * An outline in the plane.
 */
public class Shape2D
{
    public final Path2D.Double path;

    public Shape2D(Shape shape)
    {
        path = new Path2D.Double(shape);
    }

    public Shape2D(Shape2D shape)
    {
        // Builds a new path from the other's geometry, so editing one outline's path leaves the
        // other unchanged.
        this(shape.path);
    }
}
