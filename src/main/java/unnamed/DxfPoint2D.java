package unnamed;

/**
 * A location in the plane.
 */
public class DxfPoint2D
{
    public double x;
    public double y;

    public DxfPoint2D(final double x, final double y)
    {
        this.x = x;
        this.y = y;
    }

    public DxfPoint2D(final DxfPoint2D p)
    {
        this(p.x, p.y);
    }

    /**
     * The projection of a 3D location onto the xy plane.
     */
    public DxfPoint2D(final Vector3D p)
    {
        this(p.x, p.y);
    }

    public String toString()
    {
        return "[" + x + "," + y + "]";
    }
}
