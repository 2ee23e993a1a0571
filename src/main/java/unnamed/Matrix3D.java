/*
 * Holds a 4x4 transformation in a flat row-major array of 16 doubles and carries out the 3D
 * transform operations on it. The shorter constructors fill the missing rows from the identity,
 * and the factories build translation, scaling and z rotation. Points get the translation and,
 * when w is neither 0 nor 1, the perspective divide; directions use only the upper-left 3x3.
 * Products, inverse and transpose return new matrices, and other Transform3D implementations are
 * read through their getters.
 */
package unnamed;

/**
 * A 4x4 matrix transformation of 3D space, stored row by row. Points are column vectors, so the
 * translation is the last column.
 */
public class Matrix3D implements Transform3D
{
    /**
     * Entry (r, c) is at m[r*4+c]; m[3], m[7] and m[11] are the translation, and m[12..15] the
     * bottom row.
     */
    private final double[] m = new double[16];

    /**
     * The identity.
     */
    public Matrix3D()
    {
        // All other entries stay 0 from array creation; indices 0, 5, 10 and 15 form the diagonal.
        m[0] = m[5] = m[10] = m[15] = 1;
    }

    /**
     * A linear transformation given by its 3x3 matrix, row by row.
     */
    public Matrix3D(double m00, double m01, double m02, double m10, double m11, double m12,
                    double m20, double m21, double m22)
    {
        // The last column is set to 0, so there is no translation.
        this(m00, m01, m02, 0, m10, m11, m12, 0, m20, m21, m22, 0);
    }

    /**
     * An affine transformation given by the upper 3 rows of its matrix, row by row.
     */
    public Matrix3D(double m00, double m01, double m02, double m03, double m10, double m11, double m12, double m13,
                    double m20, double m21, double m22, double m23)
    {
        // A bottom row of 0, 0, 0, 1 makes the matrix affine, which isPerspective reports as
        // false.
        this(m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, 0, 0, 0, 1);
    }

    /**
     * A general (possibly perspective) transformation given by its 4x4 matrix, row by row.
     */
    public Matrix3D(double m00, double m01, double m02, double m03, double m10, double m11, double m12, double m13,
                    double m20, double m21, double m22, double m23, double m30, double m31, double m32, double m33)
    {
        double[] v = {m00, m01, m02, m03, m10, m11, m12, m13, m20, m21, m22, m23, m30, m31, m32, m33};
        System.arraycopy(v, 0, m, 0, 16);
    }

    private Matrix3D(double[] values)
    {
        System.arraycopy(values, 0, m, 0, 16);
    }

    public static Matrix3D translation(double x, double y, double z)
    {
        return new Matrix3D(1, 0, 0, x, 0, 1, 0, y, 0, 0, 1, z);
    }

    public static Matrix3D scaling(double sx, double sy, double sz)
    {
        return new Matrix3D(sx, 0, 0, 0, sy, 0, 0, 0, sz);
    }

    /**
     * A rotation around the z axis, counter-clockwise by the angle in radians.
     */
    public static Matrix3D rotationZ(double angle)
    {
        double c = Math.cos(angle), s = Math.sin(angle);
        // Example: angle pi/2 gives c=0 and s=1, so (1,0,0) maps to (0,1,0).
        return new Matrix3D(c, -s, 0, s, c, 0, 0, 0, 1);
    }

    private static double get(Transform3D t, int r, int c)
    {
        // A Matrix3D's array is read directly; other implementations are mapped from index r*4+c
        // to their getter, with index 15 falling to the default M33.
        if (t instanceof Matrix3D)
            return ((Matrix3D) t).m[r * 4 + c];
        switch (r * 4 + c)
        {
            case 0: return t.getM00();
            case 1: return t.getM01();
            case 2: return t.getM02();
            case 3: return t.getM03();
            case 4: return t.getM10();
            case 5: return t.getM11();
            case 6: return t.getM12();
            case 7: return t.getM13();
            case 8: return t.getM20();
            case 9: return t.getM21();
            case 10: return t.getM22();
            case 11: return t.getM23();
            case 12: return t.getM30();
            case 13: return t.getM31();
            case 14: return t.getM32();
            default: return t.getM33();
        }
    }

    public double getM00() { return m[0]; }
    public double getM01() { return m[1]; }
    public double getM02() { return m[2]; }
    public double getM03() { return m[3]; }
    public double getM10() { return m[4]; }
    public double getM11() { return m[5]; }
    public double getM12() { return m[6]; }
    public double getM13() { return m[7]; }
    public double getM20() { return m[8]; }
    public double getM21() { return m[9]; }
    public double getM22() { return m[10]; }
    public double getM23() { return m[11]; }
    public double getM30() { return m[12]; }
    public double getM31() { return m[13]; }
    public double getM32() { return m[14]; }
    public double getM33() { return m[15]; }

    public Direction3D transformVector(Direction3D src)
    {
        Direction3D result = new Direction3D(src);
        transformVectorInPlace(result);
        return result;
    }

    /**
     * Directions ignore the translation.
     */
    public void transformVectorInPlace(Direction3D v)
    {
        // x and y are held in locals because the old v.x and v.y are still needed to compute v.z;
        // the fourth column is skipped, so translation never moves a direction.
        double x = m[0] * v.x + m[1] * v.y + m[2] * v.z;
        double y = m[4] * v.x + m[5] * v.y + m[6] * v.z;
        v.z = m[8] * v.x + m[9] * v.y + m[10] * v.z;
        v.x = x;
        v.y = y;
    }

    public Vector3D transformPoint(Vector3D src)
    {
        Vector3D result = new Vector3D(src);
        transformPointInPlace(result);
        return result;
    }

    public Vector3D projectVertex(DxfPoint2D src)
    {
        return transformPoint(new Vector3D(src));
    }

    public void transformPointInPlace(Vector3D p)
    {
        double x = m[0] * p.x + m[1] * p.y + m[2] * p.z + m[3];
        double y = m[4] * p.x + m[5] * p.y + m[6] * p.z + m[7];
        double z = m[8] * p.x + m[9] * p.y + m[10] * p.z + m[11];
        double w = m[12] * p.x + m[13] * p.y + m[14] * p.z + m[15];
        // The divide is skipped when w is 1, because there is nothing to do, and when w is 0, to
        // avoid dividing by zero. Example: w=2 halves x, y and z.
        if (w != 1 && w != 0)
        {
            x /= w;
            y /= w;
            z /= w;
        }
        p.x = x;
        p.y = y;
        p.z = z;
    }

    public Transform3D multiply(Transform3D src)
    {
        // r[i][j] is the sum over k of this[i][k]*src[k][j]; applied to a point, src acts first
        // and then this.
        double[] r = new double[16];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
            {
                double sum = 0;
                for (int k = 0; k < 4; k++)
                    sum += m[i * 4 + k] * get(src, k, j);
                r[i * 4 + j] = sum;
            }
        return new Matrix3D(r);
    }

    public Path3D transformPath(Path3D src)
    {
        Path3D result = new Path3D();
        result.closed = src.closed;
        for (Vector3D p : src.points)
            result.points.add(transformPoint(p));
        return result;
    }

    public void transformPathInPlace(Path3D src)
    {
        // Overwrites the path's own vector objects, so anything else holding them sees the new
        // values.
        for (Vector3D p : src.points)
            transformPointInPlace(p);
    }

    /**
     * Returns the given transformation followed by this one.
     */
    public Transform3D transformBounds(Transform3D src)
    {
        return multiply(src);
    }

    public void projectPoints(Vector3D[] src, int[] dstX, int[] dstY, double[] dstZ, int cnt)
    {
        // One scratch vector is reused for all cnt points, so the source array stays unchanged.
        Vector3D p = new Vector3D();
        for (int i = 0; i < cnt; i++)
        {
            p.x = src[i].x;
            p.y = src[i].y;
            p.z = src[i].z;
            transformPointInPlace(p);
            // Coordinates are rounded to the nearest int; dstZ may be null when depth is not
            // wanted.
            dstX[i] = (int) Math.round(p.x);
            dstY[i] = (int) Math.round(p.y);
            if (dstZ != null)
                dstZ[i] = p.z;
        }
    }

    /**
     * The determinant of the linear 3x3 part.
     */
    public double getDeterminant()
    {
        // Cofactor expansion along the first row; a negative value means the linear part flips
        // orientation, and zero means it is singular.
        return m[0] * (m[5] * m[10] - m[6] * m[9]) - m[1] * (m[4] * m[10] - m[6] * m[8])
              + m[2] * (m[4] * m[9] - m[5] * m[8]);
    }

    public boolean isPerspective()
    {
        // Any bottom row other than 0, 0, 0, 1 counts, including one with only m[15] changed.
        return m[12] != 0 || m[13] != 0 || m[14] != 0 || m[15] != 1;
    }

    /**
     * Gauss-Jordan elimination with partial pivoting; a singular matrix throws
     * IllegalStateException.
     */
    public Transform3D inverse()
    {
        // The same row operations are applied to a copy a and to an identity inv; once a has
        // become the identity, inv holds the inverse.
        double[] a = m.clone();
        double[] inv = new Matrix3D().m.clone();
        for (int c = 0; c < 4; c++)
        {
            // Picks the row at or below c with the largest absolute entry in column c, to keep
            // divisions away from tiny pivots.
            int pivot = c;
            for (int r = c + 1; r < 4; r++)
                if (Math.abs(a[r * 4 + c]) > Math.abs(a[pivot * 4 + c]))
                    pivot = r;
            // Only an exact zero counts as singular; near-zero pivots go ahead and can give very
            // large entries.
            if (a[pivot * 4 + c] == 0)
                throw new IllegalStateException("singular matrix");
            for (int k = 0; k < 4; k++)
            {
                double t = a[c * 4 + k]; a[c * 4 + k] = a[pivot * 4 + k]; a[pivot * 4 + k] = t;
                t = inv[c * 4 + k]; inv[c * 4 + k] = inv[pivot * 4 + k]; inv[pivot * 4 + k] = t;
            }
            // Scales the pivot row so that a[c][c] becomes 1.
            double d = a[c * 4 + c];
            for (int k = 0; k < 4; k++)
            {
                a[c * 4 + k] /= d;
                inv[c * 4 + k] /= d;
            }
            // Clears column c in every other row, above as well as below, so no back substitution
            // is needed afterwards.
            for (int r = 0; r < 4; r++)
                if (r != c && a[r * 4 + c] != 0)
                {
                    double f = a[r * 4 + c];
                    for (int k = 0; k < 4; k++)
                    {
                        a[r * 4 + k] -= f * a[c * 4 + k];
                        inv[r * 4 + k] -= f * inv[c * 4 + k];
                    }
                }
        }
        return new Matrix3D(inv);
    }

    public boolean isIdentity()
    {
        for (int i = 0; i < 16; i++)
            if (m[i] != (i % 5 == 0 ? 1 : 0))
                return false;
        return true;
    }

    public Transform3D transpose()
    {
        double[] r = new double[16];
        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 4; j++)
                r[j * 4 + i] = m[i * 4 + j];
        return new Matrix3D(r);
    }

    public boolean equals(Object o)
    {
        // Compares the 16 entries exactly with any Transform3D, reading other implementations
        // through get.
        if (!(o instanceof Transform3D))
            return false;
        for (int i = 0; i < 16; i++)
            if (m[i] != get((Transform3D) o, i / 4, i % 4))
                return false;
        return true;
    }

    public int hashCode()
    {
        return java.util.Arrays.hashCode(m);
    }
}
