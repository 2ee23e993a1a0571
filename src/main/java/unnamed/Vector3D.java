package unnamed;

/**
 * A vector in 3D Euclidian space.
 * <p/>
 * This class is in principle exactly like {@link Point3D}, but actually it
 * introduces different semantics (point or vector), so it is essentially a separate class.
 * <p/>
 * The data is ordered in the following way: <code>(x,y,z)</code>.
 */
public class Vector3D extends Point3D implements Cloneable
{
    /**
     * Returns a copy of this vector if not null.
     *
     * @param vector a vector, or null
     * @return a copy of this vector, or null
     */
    public static Vector3D copyOf(Vector3D vector)
    {
        if (vector != null)
        {
            return new Vector3D(vector);
        }
        else
        {
            return null;
        }
    }

    // Constructors
    public Vector3D()
    {
    }

    public Vector3D(final Point3D point)
    {
        super(point);
    }

    public Vector3D(final DxfPoint2D point)
    {
        super(point);
    }

    public Vector3D(final Vector2D point)
    {
        super(point);
    }

    public Vector3D(final double x, final double y, final double z)
    {
        super(x, y, z);
    }

    /**
     * Adds a vector to this vector.
     *
     * @param v a vector
     */
    public final void addInPlace(final Direction3D v)
    {
        add(v.x, v.y, v.z);
    }

    /**
     * Sums two vectors as new object.
     *
     * @param v the second vector
     * @return the sum (in an own instance)
     */
    public final Vector3D plus(final Direction3D v)
    {
        final Vector3D result = new Vector3D(this);
        result.addInPlace(v);
        return result;
    }

    /**
     * Returns a copy of this vector from which the given vector is subtracted.
     *
     * @param v the second vector
     * @return the result (in an own instance)
     */
    public final Vector3D plusCopy(final Direction3D v)
    {
        final Vector3D result = new Vector3D(this);
        result.subtract(v.x, v.y, v.z);
        return result;
    }

    /**
     * Returns the difference of this point and the given one as a vector.
     *
     * @param v the second point
     * @return the difference
     */
    public final Direction3D sumAsVector(final Vector3D v)
    {
        final Direction3D result = new Direction3D(this);
        result.subtract(v.x, v.y, v.z);
        return result;
    }

    public String toString()
    {
        return "[" + x + "," + y + "," + z + "]";
    }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError();
        }
    }
}
