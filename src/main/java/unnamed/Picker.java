package unnamed;

/**
 * Interface for a class that supports hit testing at a given position.
 */
public interface Picker {

  /**
   * Returns whether a shape governed by this class is hit at the given position.
   */
  boolean hitTest (Drawable drawable, double x, double y, boolean select, int mode, ProgressShower pax);
}
