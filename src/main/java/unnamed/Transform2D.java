package unnamed;

import java.awt.geom.AffineTransform;

/**
 * An affine transformation on locations expressed in Cartesian (x,y) coordinates.
 */
public interface Transform2D
{
    /**
     * A shared instance for identity transformations.
     */
    Transform2D IDENTITY = new IdentityTransform2D();

    double getScaleX();

    double getShearY();

    double getShearX();

    double getTranslateX();

    double getScaleY();

    double getTranslateY();

    /**
     * Transforms a {@link Vector2D} using this transform.
     *
     * @param src the bounds to transform
     * @return the transformed bounds
     */
    Vector2D transformPoint(Vector2D src);

    /**
     * Transforms a {@link Vector2D} in place using this transform.
     *
     * @param src the bounds to transform
     */
    void transformPointInPlace(Vector2D src);

    /**
     * Transforms a {@link DxfPoint2D} using this transform.
     *
     * @param src the location to transform
     * @return the transformed location
     */
    DxfPoint2D transformVertex(DxfPoint2D src);

    /**
     * Transforms a {@link DxfPoint2D} in place using this transform.
     *
     * @param src the location to transform
     */
    void transformVertexInPlace(DxfPoint2D src);

    /**
     * Transforms a {@link Shape2D} using this transform.
     *
     * @param shape the shape to transform
     * @return the transformed shape object
     */
    Shape2D transformShape(Shape2D shape);

    /**
     * Returns a transform that represents the concatenation of this
     * transformation with the given one.
     *
     * @param transform the transform to concatenate
     * @return the concatenated transform
     */
    Transform2D concatenate(Transform2D transform);

    double getDeterminant();

    Transform2D invert();

    boolean isFlipped();

    /**
     * Transforms an array of {@link DxfPoint2D} instances into integer coordinates.
     *
     * @param coords a non-null array of coordinates to transform
     * @param dstX   the output array for the x coordinates
     * @param dstY   the output array for the y coordinates
     * @param cnt    the number of locations to transform
     */
    void transformVerticesToInts(DxfPoint2D[] coords, int[] dstX, int[] dstY, int cnt);

    boolean isIdentity();

    AffineTransform toAffineTransform();
}
