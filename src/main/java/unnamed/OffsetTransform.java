package unnamed;

/** The line width that a resolved spatial tree is drawn with: in drawing units. */
public final class OffsetTransform {

  private final double width;

  public OffsetTransform(double width) {
    this.width = width;
  }

  public double getWidth() {
    return width;
  }
}
