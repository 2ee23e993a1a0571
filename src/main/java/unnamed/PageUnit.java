package unnamed;

import java.util.Locale;

/** A length unit of the page output, given as units per point (1/72 inch). */
public final class PageUnit {

  /** The PostScript/PDF point. */
  public static final PageUnit POINT = new PageUnit(1.0);

  /** The page drawers' device unit, 1/1200 inch (0.06 point). */
  public static final PageUnit DEVICE = new PageUnit(1200.0 / 72.0);

  /** How many of this unit make one point. */
  final double perPoint;

  PageUnit(double perPoint) {
    this.perPoint = perPoint;
  }

  /** Formats a value given in device units in this unit with the given number of decimals. */
  public String format(double deviceValue, int precision) {
    return String.format(Locale.US, "%." + precision + "f", deviceValue / DEVICE.perPoint * perPoint);
  }
}
