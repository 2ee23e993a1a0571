package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Hands the spinner's angle (whole degrees) to the panel's manipulator as its view angle.
 */
final class AngleChangeListener implements ChangeListener {

  private final AngleSpinnerPanel panel;

  AngleChangeListener(AngleSpinnerPanel panel) {
    this.panel = panel;
  }

  public final void stateChanged(ChangeEvent e) {
    // The panel clears its manipulator while it shows an angle the manipulator reported, so that
    // angle is not sent back.
    if (panel.manipulator != null) {
      panel.manipulator.setViewAngle(Math.toRadians(((Number) panel.angleSpinner.getValue()).doubleValue()));
    }
  }
}
