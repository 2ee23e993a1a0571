package unnamed;

/**
 * The common transformations: the 2D ones of the flat render tree (Transform2D) and the 3D ones
 * of the spatial converter (Transform3D). Angles are in radians, counter-clockwise.
 */
public final class TransformFactory
{
    private TransformFactory()
    {
    }

    public static Transform2D scale(double sx, double sy)
    {
        return new Affine(sx, 0, 0, 0, sy, 0);
    }

    public static Transform2D rotation(double angle)
    {
        double c = Math.cos(angle), s = Math.sin(angle);
        return new Affine(c, -s, 0, s, c, 0);
    }

    public static Transform2D translation(Vector2D offset)
    {
        return Affine.translation(offset.x, offset.y);
    }

    public static Transform2D translation(double dx, double dy)
    {
        return Affine.translation(dx, dy);
    }

    public static Transform3D translation(double dx, double dy, double dz)
    {
        return Matrix3D.translation(dx, dy, dz);
    }

    public static Transform3D translation(Vector3D offset)
    {
        return Matrix3D.translation(offset.x, offset.y, offset.z);
    }

    /**
     * The translation by -offset.
     */
    public static Transform3D inverseTranslation(Vector3D offset)
    {
        return Matrix3D.translation(-offset.x, -offset.y, -offset.z);
    }

    public static Transform3D scale(double factor)
    {
        return Matrix3D.scaling(factor, factor, factor);
    }

    public static Transform3D scaling(double sx, double sy, double sz)
    {
        return Matrix3D.scaling(sx, sy, sz);
    }

    public static Transform3D rotationZ(double angle)
    {
        return Matrix3D.rotationZ(angle);
    }
}
