package unnamed;

/** The line width that a resolved spatial tree is drawn with: in drawing units. */
public final class OffsetTransform {

  private final double width;
  /** The box the drawing keeps to, or null. */
  private final BoundsAccumulator extent;

  public OffsetTransform(double width) {
    this.width = width;
    this.extent = null;
  }

  /** An offset that keeps the drawing to the box (drawn with the thinnest lines). */
  public OffsetTransform(BoundsAccumulator extent) {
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
