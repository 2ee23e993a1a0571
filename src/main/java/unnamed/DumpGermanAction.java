package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.event.ActionEvent;
import java.util.Locale;

import javax.swing.AbstractAction;

/**
 * Writes every message for the German locale to standard output. The owner frame is not kept.
 */
public final class DumpGermanAction extends AbstractAction {

  public DumpGermanAction(DxfFrameSwing owner, String name) {
    super(name);
  }

  /**
   * Invoked when an action occurs.
   */
  public final void actionPerformed(ActionEvent e) {
    Messages.dump(System.out, Locale.GERMAN);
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
