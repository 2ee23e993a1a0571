package unnamed;

/** A length on the page (a pen width, a margin, a page edge), kept in points. */
public final class PageLength {

  private final double points;

  public PageLength(double points) {
    this.points = points;
  }

  /** The length in the given unit. */
  public double value(PageUnit unit) {
    return points * unit.perPoint;
  }
}
