package unnamed;

import java.awt.geom.Path2D;

/**
 * A path under construction (even-odd filled). Points added with {@link #add(Vector3D)} are
 * joined by lines, their z dropped.
 */
public class ShapeBuilder extends Path2D.Double
{
    public ShapeBuilder(int capacity)
    {
        super(WIND_EVEN_ODD, Math.max(capacity, 2));
    }

    /**
     * Starts the path at the point or draws a line to it.
     */
    public final void add(Vector3D p)
    {
        if (isEmpty()) moveTo(p.x, p.y);
        else lineTo(p.x, p.y);
    }

    public final boolean isEmpty()
    {
        return getCurrentPoint() == null;
    }

    /**
     * Ends the construction: frees the unused room.
     */
    public final void complete()
    {
        trimToSize();
    }
}
