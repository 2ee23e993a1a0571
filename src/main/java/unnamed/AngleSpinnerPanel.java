package unnamed;

import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * A simple angle spinner panel with a label
 */
public final class AngleSpinnerPanel extends JPanel implements PropertyChangeListener {

  /**
   * Constructs an {@link AngleSpinnerPanel}.
   */
  public AngleSpinnerPanel() {
    super(new FlowLayout());
    add(new JLabel(Icons.rotateAnyIcon, SwingConstants.RIGHT));
    this.angleSpinner = new JSpinner(new SpinnerNumberModel());
    add(this.angleSpinner);
    // Stays disabled until a manipulator with a view angle is set and refreshed.
    this.angleSpinner.setEnabled(false);
    this.angleSpinner.addChangeListener(new AngleChangeListener(this));
  }

  /** the instance we are currently working on*/
  ProjectionManipulator manipulator;
  /** Spinner with view angle */
  JSpinner angleSpinner;

  /** helper method to convert radiants in integer degrees */
  private static int roundDegrees(double alpha) {
    // Whole degrees, rounded half up. Example: 1.0 rad is 57.3 degrees, giving 57.
    return (int)Math.round(Math.toDegrees(alpha));
  }

  /** setzt den Spinner auf den gespeicherten Wert */
  void refreshAngleSpinner() {
    // Enabled only when a manipulator is set, projection is ready and a view angle exists.
    // Otherwise the spinner is disabled and keeps its old model.
    if (this.manipulator != null && this.manipulator.isProjectionReady() &&
      this.manipulator.hasViewAngle()) {
      // Value and bounds are whole degrees with step 1. Example: 0.5236 rad gives 30.
      this.angleSpinner.setModel(
        new SpinnerNumberModel(
          roundDegrees(this.manipulator.getViewAngle()),
          roundDegrees(this.manipulator.getMinAngle()),
          roundDegrees(this.manipulator.getMaxAngle()),
          1
        )
      );
      this.angleSpinner.setEnabled(true);
    } else {
      this.angleSpinner.setEnabled(false);
    }
  }

  /**
   * Called when several properties change
   * @param e the event describing the change
   */
  public final void propertyChange(PropertyChangeEvent e) {
    if ("ProjectionManipulator.Perspective".equals(e.getPropertyName())) {
      refreshAngleSpinner();
    } else if ("ProjectionManipulator.ViewAngle".equals(e.getPropertyName())) {
      // The field is null while setValue fires its change events, and finally restores it even if
      // setValue throws.
      ProjectionManipulator current = this.manipulator;
      try {
        this.manipulator = null;
        this.angleSpinner.setValue(
          new Integer(roundDegrees(current.getViewAngle())));
      } finally {
        this.manipulator = current;
      }
    } else if ("ProjectionManipulator.ProjectionEnabled".equals(e.getPropertyName())) {
      refreshAngleSpinner();
    }
    // nothing yet with the rest
  }
}
