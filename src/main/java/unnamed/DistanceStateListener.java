package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Enables or disables a {@link DistanceState} when the flatness property changes
 */
final class DistanceStateListener implements PropertyChangeListener {
  /** Hostinstance to work on */
  private DistanceState state;

  /**
   * creates the listener instance for a fixed manipulator
   * @param state Distance state instance
   */
  DistanceStateListener(DistanceState state) {
    this.state = state;
  }

  /** Called when property state changes */
  public final void propertyChange(PropertyChangeEvent e) {
    // A locked flatness (true) disables the state. The value must be a non-null Boolean, or
    // unboxing throws.
    state.setEnabled(!((Boolean)e.getNewValue()).booleanValue());
  }
}
