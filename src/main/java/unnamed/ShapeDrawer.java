package unnamed;

/**
 * A vector output (SVG, PDF, PostScript) that takes shapes between begin() and end().
 */
public interface ShapeDrawer extends Drawable {

  /** Called before the first shape. */
  void begin();

  /** Called after the last shape. */
  void end();
}
