package unnamed;

/**
 * The identity transformation of 3D space (Transform3D.IDENTITY).
 */
public final class IdentityTransform3D extends Matrix3D
{
    public IdentityTransform3D()
    {
    }
}
