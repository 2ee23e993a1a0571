package unnamed;

import java.awt.geom.Point2D;

/** A settable point. */
public final class MutablePoint extends Point2D.Double {

  private static final long serialVersionUID = 1L;

  /** Copies the other point's coordinates. */
  public void setFrom(Point2D p) {
    setLocation(p.getX(), p.getY());
  }
}
