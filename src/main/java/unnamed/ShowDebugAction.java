package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;
import de.torrino.util.debug.Debug;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Opens the shared debug window. The owner frame passed to the constructor is not kept.
 */
public final class ShowDebugAction extends AbstractAction {

  public ShowDebugAction(DxfFrameSwing owner, String name) {
    super(name);
  }

  /**
   * Invoked when an action occurs.
   */
  public final void actionPerformed(ActionEvent e) {
    Debug.getDebugWindow(false).setVisible(true);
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
