package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * How a colour index looks: a swatch of its colour, shown with the index.
 */
public final class Style implements Icon {

  private final short index;
  private final boolean framed;
  private final Color color;

  private Style(short index, boolean framed, boolean bright) {
    this.index = index;
    this.framed = framed;
    this.color = bright ? AlternateColors.getColor(index) : StandardColors.getColor(index);
  }

  /**
   * The style of a colour index (1..255).
   *
   * @param framed whether the swatch has a black frame
   * @param bright whether the colour is the one drawn on a bright background
   */
  public static Style of(short index, boolean framed, boolean bright) {
    return new Style(index, framed, bright);
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    g.setColor(color);
    g.fillRect(x, y, getIconWidth(), getIconHeight());
    if (framed) {
      g.setColor(Color.black);
      g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
    }
  }

  public int getIconWidth() {
    return 24;
  }

  public int getIconHeight() {
    return 12;
  }

  /** The index, e.g. "1". */
  public String toString() {
    return String.valueOf(index);
  }
}
