package unnamed;

import java.awt.Color;
import java.awt.Shape;

/**
 * An output target of the drawing code: it takes finished shapes in its own coordinates.
 */
public interface Drawable {

  /** Draws the shape in the given colour, filled or as its outline. */
  void drawShape(Shape shape, Color color, boolean fill);
}
