package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes window closing to DxfFrameSwing.exit with status 0; a frame an applet opened (it has a
 * document base) is hidden instead, and the page shows it again.
 */
public final class WindowCloseHandler extends WindowAdapter {
  private DxfFrameSwing frame;

  public WindowCloseHandler(DxfFrameSwing owner) {
    super();
    this.frame = owner;
  }

  /**
   * Invoked when the <code>WindowEvent.WINDOW_CLOSING</code> event occurs.
   */
  @Override
  public final void windowClosing(WindowEvent e) {
    if (frame.getDocumentBase() != null) {
      frame.setVisible(false);
    } else {
      DxfFrameSwing.exit(frame, 0);
    }
  }

}
