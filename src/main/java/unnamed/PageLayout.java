package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * The page of a page drawer: its edges in points (origin at the lower left corner, as PDF's media
 * box), its size in device units (1/1200 inch) and the print area inside the margins in device
 * units, measured from the upper left corner with y going down.
 */
public final class PageLayout {

  /** The page size in device units. */
  public final int width, height;

  private final PaperSize paper;

  PageLayout(PaperSize paper) {
    this.paper = paper;
    this.width = (int) Math.round(paper.width * PageUnit.DEVICE.perPoint);
    this.height = (int) Math.round(paper.height * PageUnit.DEVICE.perPoint);
  }

  public PageLength getLeft() {
    return new PageLength(0.0);
  }

  public PageLength getRight() {
    return new PageLength(paper.width);
  }

  public PageLength getTop() {
    return new PageLength(paper.height);
  }

  public PageLength getBottom() {
    return new PageLength(0.0);
  }

  /** The area inside the margins, in device units from the upper left corner. */
  public Rectangle2D getPrintArea() {
    double f = PageUnit.DEVICE.perPoint;
    return new Rectangle2D.Double(paper.marginLeft * f, paper.marginTop * f,
        (paper.width - paper.marginLeft - paper.marginRight) * f,
        (paper.height - paper.marginTop - paper.marginBottom) * f);
  }
}
