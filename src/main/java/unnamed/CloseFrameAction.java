package unnamed;

import de.torrino.dxf.applet.DxfApplet;

import java.awt.event.ActionEvent;

public final class CloseFrameAction extends ActionBase {
  private DxfApplet applet;

  public CloseFrameAction(DxfApplet applet, String name) {
    super(name);
    this.applet = applet;
  }

  /**
   * Invoked when an action occurs.
   */
  public final void actionPerformed(ActionEvent e) {
    // Delegates to closeFrame on the applet given at construction.
    applet.closeFrame();
  }

  /**
   * Returns a clone of this object.
   *
   * @return a clone of this object
   *
   * @throws CloneNotSupportedException
   */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

}
