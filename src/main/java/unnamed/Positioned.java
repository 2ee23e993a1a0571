package unnamed;

/**
 * Shows where the mouse is in a drawing: a position, or a position and an angle.
 */
public interface Positioned {
    /** Shows a position of the drawing, or that there is none (<code>null</code>). */
    void showPosition(DxfPoint2D p);

    /**
     * Shows a position and an angle (radians), relative to the horizontal or to the previous
     * direction.
     */
    void showPositionAndAngle(DxfPoint2D p, double rotation, boolean horizontal);
}
