package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Box;
import javax.swing.BoxLayout;

/**
 * A vertical <CODE>Box</CODE> with black background.
 */
public final class BlackPanel extends Box {

  /**
   * Constructs a <CODE>BlackPanel</CODE>.
   */
  public BlackPanel(DxfFrameSwing frameSwing, int displaylineWidth) {
    // Children are stacked vertically.
    super(BoxLayout.Y_AXIS);

    setBackground(Color.black);
    setOpaque(true);

  }

  /**
   * Clears the whole area with the background color and
   * paints the children.
   *
   * @param g the <SPAN CLASS="CODE">Graphics</SPAN>
   */
  @Override
  protected final void paintComponent(Graphics g) {
    // Fills the whole current size with the background colour first; the superclass then paints on
    // top of it.
    g.setColor(getBackground());
    Dimension wSize = getSize();
    g.fillRect(0, 0, wSize.width, wSize.height);
    super.paintComponent(g);
  }

}
