package unnamed;

import de.torrino.dxf.applet.DxfApplet;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The status bar's position display (&lt;statusbar withpos="true"&gt;): once the view exists, the
 * drawing coordinates under the mouse are shown in the status bar. Only the 2D views have them.
 */
final class StatusBarPosListener extends MouseAdapter implements ModelViewListener {
  private final DxfAppletLayoutParser parser;
  private final PositionLabel label = new PositionLabel();
  private ViewComponent host;

  StatusBarPosListener(DxfAppletLayoutParser parser) {
    this.parser = parser;
  }

  public void handle(ColoredView view) {
    if (view.getDrawing() instanceof ViewComponent) {
      host = (ViewComponent) view.getDrawing();
      DxfApplet.getStatusBar(parser.applet).addPositionDisplay(label);
      host.getDrawingPanel().getComponent().addMouseMotionListener(this);
      host.getDrawingPanel().getComponent().addMouseListener(this);
    }
  }

  @Override
  public void mouseMoved(MouseEvent e) {
    label.showPosition(host.toViewPoint(e.getX(), e.getY()));
  }

  @Override
  public void mouseDragged(MouseEvent e) {
    mouseMoved(e);
  }

  @Override
  public void mouseExited(MouseEvent e) {
    label.showPosition(null);
  }
}
