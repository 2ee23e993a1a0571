package unnamed;

import java.io.Serializable;

/**
 * A quaternion.
 */
public final class Quaternion implements Serializable, Cloneable
{
    /**
     * Holds value of property vx.
     */
    private double vx;

    /**
     * Holds value of property vy.
     */
    private double vy;

    /**
     * Holds value of property vz.
     */
    private double vz;

    /**
     * Holds value of property w.
     */
    private double w;

    /**
     * Creates a new quaternion from two directions.
     * Both vectors are normalized.
     *
     * @param v1 the source direction
     * @param v2 the destination direction
     */
    public Quaternion(final Direction3D v1, final Direction3D v2)
    {
        v1.normalize();
        v2.normalize();
        vx = (v1.y * v2.z) - (v1.z * v2.y);
        vy = (v1.z * v2.x) - (v1.x * v2.z);
        vz = (v1.x * v2.y) - (v1.y * v2.x);
        w = (v1.x * v2.x) + (v1.y * v2.y) + (v1.z * v2.z);
    }

    /**
     * Creates a new quaternion from another quaternion.
     *
     * @param other the quaternion to clone
     */
    public Quaternion(final Quaternion other)
    {
        this(other.vx, other.vy, other.vz, other.w);
    }

    /**
     * Creates a new quaternion with the specified values.
     *
     * @param vx the X value of the vector part
     * @param vy the Y value of the vector part
     * @param vz the Z value of the vector part
     * @param w  the scalar part
     */
    public Quaternion(final double vx, final double vy, final double vz,
                      final double w)
    {
        this.vx = vx;
        this.vy = vy;
        this.vz = vz;
        this.w = w;
    }

    /**
     * Creates a new identity quaternion
     */
    public Quaternion()
    {
        this(0.0, 0.0, 0.0, 1.0);
    }

    /**
     * Converts the quaternion to a rotation matrix.
     *
     * @return the equivalent tranformation matrix
     */
    public final Transform3D toMatrix()
    {
        final double m00, m01, m02;
        final double m10, m11, m12;
        final double m20, m21, m22;

        final double norm;
        norm = vx * vx + vy * vy + vz * vz + w * w;
        final double s = (norm > 0.0) ? 2.0 / norm : 0.0;

        final double xs = vx * s;
        final double ys = vy * s;
        final double zs = vz * s;
        final double wx = w * xs;
        final double wy = w * ys;
        final double wz = w * zs;

        final double xx = vx * xs;
        final double xy = vx * ys;
        final double xz = vx * zs;
        final double yy = vy * ys;
        final double yz = vy * zs;
        final double zz = vz * zs;

        m00 = 1.0 - yy - zz;
        m10 = xy + wz;
        m20 = xz - wy;

        m01 = xy - wz;
        m11 = 1.0 - xx - zz;
        m21 = yz + wx;

        m02 = xz + wy;
        m12 = yz - wx;
        m22 = 1.0 - xx - yy;

        return new Matrix3D(
                m00, m01, m02,
                m10, m11, m12,
                m20, m21, m22);
    }

    /**
     * Returns a new <code>Quaternion</code> which is the product of this
     * quaternion and the argument.
     *
     * @param q the quaternion to multiply with
     * @return the product
     */
    public final Quaternion multiply(final Quaternion q)
    {
        return new Quaternion((w * q.vx) + (vx * q.w) + (vy * q.vz) - (vz * q.vy),
                (w * q.vy) + (vy * q.w) + (vz * q.vx) - (vx * q.vz),
                (w * q.vz) + (vz * q.w) + (vx * q.vy) - (vy * q.vx),
                (w * q.w) - (vx * q.vx) - (vy * q.vy) - (vz * q.vz));
    }

    public final String toString()
    {
        return "[#" + vx + "," + vy + "," + vz + "," + w + "#]";
    }

    public final Object clone()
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

    public final boolean equals(final Object o)
    {
        if (this == o)
        {
            return true;
        }
        if ((o == null) || (getClass() != o.getClass()))
        {
            return false;
        }
        final Quaternion that = (Quaternion)o;
        return (Double.compare(that.w, w) == 0) &&
                (Double.compare(that.vx, vx) == 0) &&
                (Double.compare(that.vy, vy) == 0) &&
                (Double.compare(that.vz, vz) == 0);
    }

    public final int hashCode()
    {
        long temp;
        temp = (vx != 0.0d) ? Double.doubleToLongBits(vx) : 0L;
        int result = (int)(temp ^ (temp >>> 32));
        temp = (vy != 0.0d) ? Double.doubleToLongBits(vy) : 0L;
        result = 31 * result + (int)(temp ^ (temp >>> 32));
        temp = (vz != 0.0d) ? Double.doubleToLongBits(vz) : 0L;
        result = 31 * result + (int)(temp ^ (temp >>> 32));
        temp = (w != 0.0d) ? Double.doubleToLongBits(w) : 0L;
        result = 31 * result + (int)(temp ^ (temp >>> 32));
        return result;
    }

    /**
     * Constructs a rotation quaternion from Euler angles.
     *
     * @param xAngle rotation around the X axis
     * @param yAngle rotation around the Y axis
     * @param zAngle rotation around the Z axis
     * @return the quaternion instance reflecting the given Euler angles
     */
    public static Quaternion fromEulerAngles(final double xAngle, final double yAngle,
                                             final double zAngle)
    {
        final double cxa2, sxa2;
        final double cya2, sya2;
        final double cza2, sza2;

        cxa2 = Math.cos(xAngle * 0.5);
        sxa2 = Math.sin(xAngle * 0.5);
        cya2 = Math.cos(yAngle * 0.5);
        sya2 = Math.sin(yAngle * 0.5);
        cza2 = Math.cos(zAngle * 0.5);
        sza2 = Math.sin(zAngle * 0.5);

        return new Quaternion(
                sza2 * sya2 * cxa2 + cza2 * cya2 * sxa2,
                cza2 * sya2 * cxa2 - sza2 * cya2 * sxa2,
                sza2 * cya2 * cxa2 + cza2 * sya2 * sxa2,
                cza2 * cya2 * cxa2 - sza2 * sya2 * sxa2);
    }

    /**
     * Constructs a rotation quaternion from a rotation axis and an angle.
     *
     * @param ax    the X value of the rotation axis direction
     * @param ay    the Y value of the rotation axis direction
     * @param az    the Z value of the rotation axis direction
     * @param angle the rotation angle
     * @return a new quaternion which rotates around the given axis by the given angle
     */
    public static Quaternion fromAxisAngle(final double ax, final double ay,
                                           final double az, final double angle)
    {
        final Direction3D n = new Direction3D(ax, ay, az);
        n.normalize();
        final double s = Math.sin(angle * 0.5);
        return new Quaternion(
                s * n.x,
                s * n.y,
                s * n.z,
                Math.cos(angle * 0.5));
    }
}
