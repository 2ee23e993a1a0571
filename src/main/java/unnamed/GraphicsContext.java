package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;

/** A Graphics2D to print on, with its colour mode. */
public final class GraphicsContext {

  /** Shapes keep their colours. */
  public static final int DEFAULT_COLOR = 0;

  /** Everything is drawn black. */
  public static final int MONOCHROME = 1;

  final Graphics2D graphics;
  final int mode;

  public GraphicsContext(Graphics2D graphics, int mode) {
    this.graphics = graphics;
    this.mode = mode;
  }

  /** The colour to draw a shape of the given colour with in this mode. */
  Color map(Color color) {
    return mode == MONOCHROME ? Color.BLACK : color;
  }
}
