package unnamed;

/**
 * An offset (2D vector) in the plane, such as a spacing or a translation.
 */
public class Bounds
{
    public double x;
    public double y;

    public Bounds()
    {
    }

    public Bounds(final double x, final double y)
    {
        this.x = x;
        this.y = y;
    }

    public Bounds(final Bounds b)
    {
        this(b.x, b.y);
    }

    /**
     * The xy part of a 3D vector.
     */
    public Bounds(final Direction3D v)
    {
        this(v.x, v.y);
    }

    /**
     * Returns the length of this offset.
     */
    public final double getRange()
    {
        return Math.hypot(x, y);
    }

    public String toString()
    {
        return "[" + x + "," + y + "]";
    }
}
