package unnamed;

import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Base of the page formats (PDF, PostScript). The page is set up in device units (1/1200 inch,
 * y going down from the top of the sheet); the drawing coordinates (0 to getWidth(), 0 to
 * getHeight()) are in 1/ydpi inch times the print scale and start at the corner of the print
 * area. In landscape the drawing's x axis runs down the sheet.
 */
public abstract class PageDrawer extends Exporter implements ShapeDrawer {

  /** The unit in which the page edges and pen widths are written: points. */
  protected final PageUnit unit = PageUnit.POINT;

  /** Decimals written for page coordinates. */
  protected int precision = 2;

  private final PageLayout layout;
  private final AffineTransform transform = new AffineTransform();
  private final double width, height;

  /** The paper format the caller chose (kept for it; the sheet itself is given by paper). */
  protected final int paperFormat;

  protected PageDrawer(PaperSize paper, boolean landscape, double printScale, int ydpi, int paperFormat) {
    this.layout = new PageLayout(paper);
    this.paperFormat = paperFormat;
    Rectangle2D area = layout.getPrintArea();
    double s = printScale * 1200.0 / (ydpi > 0 ? ydpi : 1200);
    if (landscape) {
      transform.translate(area.getWidth(), 0);
      transform.rotate(Math.PI / 2);
    }
    transform.scale(s, s);
    width = (landscape ? area.getHeight() : area.getWidth()) / s;
    height = (landscape ? area.getWidth() : area.getHeight()) / s;
  }

  /** The whole sheet in device units. */
  public Rectangle2D getPageBounds(PaperSize paper) {
    PageLayout l = paper == null ? layout : new PageLayout(paper);
    return new Rectangle2D.Double(0, 0, l.width, l.height);
  }

  public PageLayout getLayout() {
    return layout;
  }

  /** Maps drawing coordinates to device units relative to the print area's corner. */
  public AffineTransform getTransform() {
    return transform;
  }

  /** The page set-up is written by the constructor, so a run of shapes needs no opening. */
  public void begin() {
  }

  /** The page is ended by finish(), not after a run of shapes. */
  public void end() {
  }

  @Override
  public double getWidth() {
    return width;
  }

  @Override
  public double getHeight() {
    return height;
  }
}
