package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * The output target of printing and export: the painter draws into a width × height area, which
 * lands at (x, y) of an exporter or of a printer's Graphics2D (clipped to the area there).
 */
public final class PrintRenderer implements Drawable {

  private final ShapeDrawer drawer;
  private final GraphicsContext context;
  private final Rectangle2D area;
  private final AffineTransform offset;

  /** Draws into the exporter at (x, y). */
  public PrintRenderer(Exporter exporter, double x, double y, double width, double height) {
    this.drawer = exporter;
    this.context = null;
    this.area = new Rectangle2D.Double(x, y, width, height);
    this.offset = AffineTransform.getTranslateInstance(x, y);
  }

  /** Draws into the page's Graphics2D, within rect. */
  public PrintRenderer(GraphicsContext context, Rectangle2D rect) {
    this.drawer = null;
    this.context = context;
    this.area = rect;
    this.offset = AffineTransform.getTranslateInstance(rect.getX(), rect.getY());
  }

  /** The area drawn into. */
  public Rectangle2D getArea() {
    return area;
  }

  public void drawShape(Shape shape, Color color, boolean fill) {
    Shape s = offset.isIdentity() ? shape : offset.createTransformedShape(shape);
    if (drawer != null) {
      drawer.drawShape(s, color, fill);
      return;
    }
    Graphics2D g = context.graphics;
    Shape clip = g.getClip();
    g.clip(area);
    g.setColor(context.map(color));
    if (fill)
      g.fill(s);
    else
      g.draw(s);
    g.setClip(clip);
  }
}
