package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Enables or disables a {@link RotateState} when the flatness property changes
 */
final class RotateStateListener implements PropertyChangeListener {
  /** Hostinstance to work on */
  private RotateState state;

  /**
   * creates the listener instance for a fixed manipulator
   * @param state Rotation state instance
   */
  RotateStateListener(RotateState state) {
    this.state = state;
  }

  /** Called when property state changes */
  public final void propertyChange(PropertyChangeEvent e) {
    // A locked flatness (true) disables the state. The new value must be a non-null Boolean, or
    // this line throws.
    state.setEnabled(!((Boolean)e.getNewValue()).booleanValue());
  }
}
