/*
 * Runs each outline handed to draw through a shape builder with the stored transformation, then
 * gives the result to the shape drawer in the stored colour.
 */
package unnamed;

import java.awt.Color;
import java.awt.Shape;

/**
 * Draws outlines mapped by a transformation in one colour.
 */
final class OutlineDrawer {
    private final ShapeDrawer drawer;
    private final Transform2D transform;
    private final Color color;

    OutlineDrawer(final ShapeDrawer drawer, final Transform2D transform, final Color color) {
        this.drawer = drawer;
        this.transform = transform;
        this.color = color;
    }

    void draw(final Shape outline) {
        drawer.drawShape(ShapeBuilderFactory.create(outline, transform), color, false);
    }
}
