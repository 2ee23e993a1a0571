package unnamed;

/**
 * A 2D tranformation which uses a part of a 3d matrix: its x and y rows without z, i.e. the
 * view from above.
 */
public final class Transform2DFrom3D extends AbstractTransform2D
{
    private final Transform3D matrix;

    public Transform2DFrom3D(final Transform3D matrix)
    {
        this.matrix = matrix;
    }

    public final double getScaleX()
    {
        return matrix.getM00();
    }

    public final double getShearY()
    {
        return matrix.getM10();
    }

    public final double getShearX()
    {
        return matrix.getM01();
    }

    public final double getTranslateX()
    {
        return matrix.getM03();
    }

    public final double getScaleY()
    {
        return matrix.getM11();
    }

    public final double getTranslateY()
    {
        return matrix.getM13();
    }

    public final boolean isIdentity()
    {
        return (matrix.getM00() == 1.0)
                && (matrix.getM10() == 0.0)
                && (matrix.getM01() == 0.0)
                && (matrix.getM03() == 0.0)
                && (matrix.getM11() == 1.0)
                && (matrix.getM13() == 0.0);
    }
}
