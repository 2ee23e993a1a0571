package unnamed;

/**
 * An entity that can be transformed (rotated, scaled, and moved).
 */
public interface Transformable {
    /**
     * Returns the entity's translation.
     *
     * @return the total entity translation
     */
    Vector3D getPoint();

    /**
     * Returns the entity's scale.
     *
     * @return the scale
     */
    double getScale();

    /**
     * Returns the entity's rotation in degrees.
     *
     * @return the rotation in degrees
     */
    double getRotation();

    /**
     * Returns the text height offset.
     *
     * @return the height offset
     */
    double getHeight();
}
