package unnamed;

import java.awt.event.ActionEvent;

/**
 * An action of the applet that runs one of its calls (print, copy to the clipboard), with the
 * texts of its resource key.
 */
public final class CallAction extends ActionBase {
  private final Runnable call;

  public CallAction(String name, Runnable call) {
    super(name);
    this.call = call;
  }

  public void actionPerformed(ActionEvent e) {
    call.run();
  }
}
