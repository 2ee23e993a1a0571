package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Manipulatorstate for activation of the perspective.
 */
public final class ProjectionState extends ToolState implements PropertyChangeListener {

  /** whether this tool instance activates or deactivates perspective */
  private final boolean perspective;

  /** the owning manipulator */
  private final ProjectionManipulator manipulator;

  /**
   * Konstruiert ein Perspektiveaktiviere-Status
   * @param manipulator display factory the action belongs to
   */
  public ProjectionState(boolean enable, ViewManipulator manipulator, long mask, String label) {
    super(manipulator, mask, label);
    this.perspective = enable;
    this.manipulator = manipulator;
    // Both projection states listen here, so the one matching the new perspective value becomes
    // active when the mode changes elsewhere.
    this.manipulator.getPropertySource().addPropertyChangeListener(
      "ProjectionManipulator.Perspective", this);
    manipulator.getPropertySource().addPropertyChangeListener(
      "BMC3D_FLATNESS", this);
    setEnabled(!manipulator.isFlatnessLocked());
  }

  /**
   * Aktiviert die Perspektive bzw. die Parallelprojektion
   */
  @Override
  public final boolean activate() {
    if (super.activate()) {
      this.manipulator.setPerspective(this.perspective);
      return true;
    }
    return false;
  }

  /** Called when the perspective changes */
  public final void propertyChange(PropertyChangeEvent e) {
    String name = e.getPropertyName();
    if ("ProjectionManipulator.Perspective".equals(name)) {
      // Only the instance whose flag equals the new value activates.
      if (((Boolean)e.getNewValue()).booleanValue() == this.perspective) {
        // activate me
        activate();
      }
    } else if ("BMC3D_FLATNESS".equals(e.getPropertyName())) {
      // Same rule as the rotation and distance states: a locked flatness disables the state.
      setEnabled(!((Boolean)e.getNewValue()).booleanValue());
    }
  }

  /** Status is never sticky */
  @Override
  public final boolean isSticky() {
    return false;
  }
}
