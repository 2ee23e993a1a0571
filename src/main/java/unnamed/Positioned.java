package unnamed;

/**
 * Shows a position of a view (and the turn of a rotation).
 */
public interface Positioned {
    /** Shows a world position (<code>null</code>: none). */
    void showPosition(DxfPoint2D p);

    /** Shows a world position and an angle (radians), absolute (horizontal) or relative. */
    void showPositionAndAngle(DxfPoint2D p, double rotation, boolean horizontal);
}
