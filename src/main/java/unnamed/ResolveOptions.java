package unnamed;

/** The line width that a resolved spatial tree is drawn with: in drawing units. */
public final class ResolveOptions {

  private final double width;
  /** The box the drawing keeps to, or null. */
  private final BoundsAccumulator extent;

  public ResolveOptions(double width) {
    this.width = width;
    this.extent = null;
  }

  /** Options that keep the drawing to the box (drawn with the thinnest lines). */
  public ResolveOptions(BoundsAccumulator extent) {
    this.width = 0;
    this.extent = extent;
  }

  public BoundsAccumulator getExtent() {
    return extent;
  }

  public double getWidth() {
    return width;
  }
}
