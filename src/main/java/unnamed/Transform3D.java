package unnamed;

/**
 * A three-dimensional transformation.
 */
public interface Transform3D
{
    Transform3D IDENTITY = new IdentityTransform3D();

    // getters
    double getM00();

    double getM10();

    double getM20();


    double getM01();

    double getM11();

    double getM02();

    double getM21();

    double getM12();

    double getM22();


    double getM30();

    double getM03();

    double getM13();

    double getM23();

    double getM32();

    double getM33();

    double getM31();

    /**
     * Transform a given vector.
     *
     * @param src source vector
     * @return transformation result
     */
    Direction3D transformVector(Direction3D src);

    /**
     * Transform a given vector in place.
     *
     * @param src source vector
     */
    void transformVectorInPlace(Direction3D src);

    /**
     * Transform a given point.
     *
     * @param src source point
     * @return transformation result
     */
    Vector3D transformPoint(Vector3D src);

    /**
     * Transforms a location.
     *
     * @param src a location before transformation
     * @return a new object with transformed fields
     */
    Vector3D projectVertex(DxfPoint2D src);

    /**
     * Transform a given point in place.
     *
     * @param src source point
     */
    void transformPointInPlace(Vector3D src);

    /**
     * Multiplies the transform by an external one.
     *
     * @param src right hand side - an external transform.
     * @return the combined transform
     */
    Transform3D multiply(Transform3D src);

    /**
     * Transforms a path.
     *
     * @param src a path before transformation
     * @return the transformed path
     */
    Path3D transformPath(Path3D src);

    /**
     * Transforms a path in place.
     *
     * @param src a path before transformation
     */
    void transformPathInPlace(Path3D src);

    /**
     * Transforms the given object by this transformation.
     *
     * @param src the object to transform
     * @return the transformed object
     */
    Transform3D transformBounds(Transform3D src);

    /**
     * Bulk projection method.
     *
     * @param src source vectors
     * @param dstX destination array for x coordinates
     * @param dstY destination array for y coordinates
     * @param dstZ destination array for depth
     * @param cnt  number of vectors to project
     */
    void projectPoints(Vector3D[] src, int[] dstX, int[] dstY,
                       double[] dstZ, int cnt);

    /**
     * Gets a determinant of the transform.
     */
    double getDeterminant();

    /**
     * Returns if the transform is a perspective one.
     *
     * @return true if the transformation is perspective
     */
    boolean isPerspective();

    /**
     * Gets inverse transformation.
     *
     * @return inverted matrix
     */
    Transform3D inverse();

    /**
     * Returns if this transformation is an identity.
     *
     * @return <code>true</code> if this transfomration is an identity;
     *         <code>false</code> otherwise
     */
    boolean isIdentity();

    /**
     * Gets transpose transformation.
     *
     * @return transposed matrix
     */
    Transform3D transpose();
}
