package unnamed;

/**
 * Interface for a class that paints its view into a drawable of the given size (export, print).
 */
public interface ViewPainter {

  /**
   * Paints the view fitted into width × height of the drawable, in black if mono.
   */
  void paint (Drawable drawable, double width, double height, boolean mono, int mode, ProgressShower progress);
}
