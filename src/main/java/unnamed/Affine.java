package unnamed;

/**
 * A changeable 2D affine transformation: x' = m00 x + m01 y + m02, y' = m10 x + m11 y + m12.
 */
public final class Affine extends AbstractTransform2D
{
    private double m00, m01, m02, m10, m11, m12;

    public Affine(double m00, double m01, double m02, double m10, double m11, double m12)
    {
        this.m00 = m00;
        this.m01 = m01;
        this.m02 = m02;
        this.m10 = m10;
        this.m11 = m11;
        this.m12 = m12;
    }

    /**
     * The view from above (along -z) of a 3D transformation: its x/y rows without z.
     */
    public Affine(Transform3D t)
    {
        this(t.getM00(), t.getM01(), t.getM03(), t.getM10(), t.getM11(), t.getM13());
    }

    public static Affine translation(double dx, double dy)
    {
        return new Affine(1, 0, dx, 0, 1, dy);
    }

    /**
     * Makes this transformation this × t: t is applied first, then the former value of this.
     */
    public void multiplyBy(Affine t)
    {
        double a = m00 * t.m00 + m01 * t.m10, b = m00 * t.m01 + m01 * t.m11, c = m00 * t.m02 + m01 * t.m12 + m02;
        double d = m10 * t.m00 + m11 * t.m10, e = m10 * t.m01 + m11 * t.m11, f = m10 * t.m02 + m11 * t.m12 + m12;
        m00 = a; m01 = b; m02 = c; m10 = d; m11 = e; m12 = f;
    }

    public double getScaleX() { return m00; }
    public double getShearY() { return m10; }
    public double getShearX() { return m01; }
    public double getTranslateX() { return m02; }
    public double getScaleY() { return m11; }
    public double getTranslateY() { return m12; }

    public boolean isIdentity()
    {
        return m00 == 1 && m01 == 0 && m02 == 0 && m10 == 0 && m11 == 1 && m12 == 0;
    }
}
