/*
 * Holds a sheet's name, portrait size and four margins in points, fixed at construction, and hands
 * each length out as a new point quantity on every call. PageLayout turns these into device-unit
 * page sizes and a print area.
 */
package unnamed;

/** A sheet of paper: its size and margins in points (portrait). */
public final class PaperSize {

  final String name;
  /**
   * The margins are measured inward from each edge, so the print area spans width minus left and
   * right margins, height minus top and bottom.
   */
  final double width, height, marginLeft, marginRight, marginTop, marginBottom;

  /** A sheet with the same margin on all sides. */
  public PaperSize(String name, double width, double height, double margin) {
    // Delegates so all four margins take the one value.
    this(name, width, height, margin, margin, margin, margin);
  }

  public PaperSize(String name, double width, double height,
                   double marginLeft, double marginRight, double marginTop, double marginBottom) {
    this.name = name;
    this.width = width;
    this.height = height;
    this.marginLeft = marginLeft;
    this.marginRight = marginRight;
    this.marginTop = marginTop;
    this.marginBottom = marginBottom;
  }

  public String getName() {
    return name;
  }

  public Quantity getWidth() {
    return new Quantity(width, Unit.POINT);
  }

  public Quantity getHeight() {
    return new Quantity(height, Unit.POINT);
  }

  public Quantity getMarginLeft() {
    return new Quantity(marginLeft, Unit.POINT);
  }

  public Quantity getMarginRight() {
    return new Quantity(marginRight, Unit.POINT);
  }

  public Quantity getMarginTop() {
    return new Quantity(marginTop, Unit.POINT);
  }

  public Quantity getMarginBottom() {
    return new Quantity(marginBottom, Unit.POINT);
  }
}
