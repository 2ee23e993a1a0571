package unnamed;

import de.torrino.dxf.applet.DxfApplet;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that brings the applet's frame to the front.
 */
public final class AppletWindowAction implements ActionListener {

  // The parent applet container
  private DxfApplet applet;

  /**
   * Creates an <code>AppletWindowAction</code> instance.
   * @param applet the applet container
   */
  public AppletWindowAction (DxfApplet applet) {
    this.applet = applet;
  }

  /**
   * Shows the applet's frame, restores it and brings it into front.
   */
  public final void actionPerformed (ActionEvent e) {
    // Shown first so that restoring and raising act on a visible frame; each step fetches the
    // frame again.
    DxfApplet.getFrame (applet).setVisible (true);
    DxfApplet.getFrame (applet).setState (Frame.NORMAL);
    DxfApplet.getFrame (applet).toFront();
    // Focus is requested last, once the frame is in front.
    DxfApplet.getFrame (applet).requestFocus();
  }
}
