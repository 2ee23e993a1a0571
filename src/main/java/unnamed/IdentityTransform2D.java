/*
 * Implements a transform that leaves every coordinate unchanged: the six matrix getters report the
 * unit matrix, point, vertex and shape methods return fresh copies or leave the argument as it is,
 * and concatenation and inversion hand back an existing transform without any arithmetic.
 */
package unnamed;

/**
 * An "identity" tranformer, which simply copies locations. It has no own fields itself.
 *
 * @see Transform2D
 */
final class IdentityTransform2D extends AbstractTransform2D
{
    // Getters
    public final double getScaleX()
    {
        return 1.0;
    }

    public final double getShearY()
    {
        return 0.0;
    }

    public final double getShearX()
    {
        return 0.0;
    }

    public final double getTranslateX()
    {
        return 0.0;
    }

    public final double getScaleY()
    {
        return 1.0;
    }

    public final double getTranslateY()
    {
        return 0.0;
    }

    // Public methods
    public final Vector2D transformPoint(final Vector2D src)
    {
        return new Vector2D(src);
    }

    public final void transformPointInPlace(final Vector2D src)
    {
        // Nothing to do!
    }

    public final DxfPoint2D transformVertex(final DxfPoint2D src)
    {
        return new DxfPoint2D(src);
    }

    public final void transformVertexInPlace(final DxfPoint2D src)
    {
        // Nothing to do!
    }

    public final Shape2D transformShape(final Shape2D shape)
    {
        return new Shape2D(shape);
    }

    public final Transform2D concatenate(final Transform2D transform)
    {
        // A null argument yields this identity rather than null.
        if (transform == null)
        {
            return this;
        }
        // Concatenating with the identity changes nothing, so the given transform object itself is
        // returned, not a copy.
        return transform;
    }

    public final double getDeterminant()
    {
        return 1.0;
    }

    public final Transform2D invert()
    {
        // The identity is its own inverse.
        return this;
    }

    public final boolean isFlipped()
    {
        return false;
    }

    public final void transformVerticesToInts(final DxfPoint2D[] src, final int[] dstX, final int[] dstY, int coordA)
    {
        // Fills indices coordA-1 down to 0; a count of zero or less writes nothing.
        while (--coordA >= 0)
        {
            // The cast truncates toward zero, e.g. 2.7 gives 2 and -2.7 gives -2.
            dstX[coordA] = (int)src[coordA].x;
            dstY[coordA] = (int)src[coordA].y;
        }
    }

    public final boolean isIdentity()
    {
        return true;
    }
}
