package unnamed;

/**
 * A direction vector in 3D space (normals, extrusion and view directions).
 */
public class Direction3D extends Vector3D
{
    public Direction3D()
    {
    }

    public Direction3D(final double x, final double y, final double z)
    {
        super(x, y, z);
    }

    public Direction3D(final Direction3D v)
    {
        super(v);
    }

    public Direction3D(final Vector3D v)
    {
        super(v);
    }

    public final double length()
    {
        return Math.sqrt(x * x + y * y + z * z);
    }

    /**
     * Scales this vector to length 1; a zero vector stays unchanged.
     *
     * @return false for a zero vector
     */
    public final boolean normalize()
    {
        final double len = length();
        if (len == 0)
        {
            return false;
        }
        scale(1 / len);
        return true;
    }

    /**
     * Multiplies this vector in place.
     */
    public final void scale(final double f)
    {
        x *= f;
        y *= f;
        z *= f;
    }

    /**
     * Returns a multiplied copy of this vector.
     */
    public final Direction3D scaled(final double f)
    {
        return new Direction3D(x * f, y * f, z * f);
    }

    public final Direction3D cross(final Direction3D v)
    {
        return new Direction3D(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
    }

    public final double dot(final Direction3D v)
    {
        return x * v.x + y * v.y + z * v.z;
    }
}
