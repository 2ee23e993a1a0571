package unnamed;

import java.awt.Color;

/**
 * A named element of a shapes file which can be drawn and measured.
 */
public interface ShapeElement {
    String getName();

    /**
     * Draws the element mapped by the transformation: filled in one colour, outlined in the other.
     */
    void draw(ShapeDrawer drawer, Transform2D transform, LineWidth width, Color fill, Color line);

    BoundingBox getBounds(Transform2D transform, LineWidth width);
}
