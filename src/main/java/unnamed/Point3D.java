package unnamed;

/**
 * A location in 3D space with the coordinates <code>(x,y,z)</code>.
 */
public class Point3D implements Cloneable
{
    public double x;
    public double y;
    public double z;

    public Point3D()
    {
    }

    public Point3D(final Point3D point)
    {
        this(point.x, point.y, point.z);
    }

    /**
     * A 2D location lifted to z = 0.
     */
    public Point3D(final DxfPoint2D point)
    {
        this(point.x, point.y, 0);
    }

    /**
     * A 2D offset lifted to z = 0.
     */
    public Point3D(final Vector2D offset)
    {
        this(offset.x, offset.y, 0);
    }

    public Point3D(final double x, final double y, final double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void add(final double dx, final double dy, final double dz)
    {
        x += dx;
        y += dy;
        z += dz;
    }

    public final void subtract(final double dx, final double dy, final double dz)
    {
        x -= dx;
        y -= dy;
        z -= dz;
    }
}
