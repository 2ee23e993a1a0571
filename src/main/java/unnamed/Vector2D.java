package unnamed;

/**
 * An offset (2D vector) in the plane, such as a spacing or a translation.
 */
public class Vector2D
{
    public double x;
    public double y;

    public Vector2D()
    {
    }

    public Vector2D(final double x, final double y)
    {
        this.x = x;
        this.y = y;
    }

    public Vector2D(final Vector2D b)
    {
        this(b.x, b.y);
    }

    /**
     * The xy part of a 3D vector.
     */
    public Vector2D(final Direction3D v)
    {
        this(v.x, v.y);
    }

    /**
     * Returns the length of this offset.
     */
    public final double length()
    {
        return Math.hypot(x, y);
    }

    public String toString()
    {
        return "[" + x + "," + y + "]";
    }
}
