package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Routes window closing to DxfFrameSwing.exit with status 0.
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
    DxfFrameSwing.exit(frame, 0);
  }

}
