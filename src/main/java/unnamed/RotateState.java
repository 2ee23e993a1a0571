package unnamed;

import java.awt.event.MouseEvent;

/**
 * Manipulationstatus "Rotation"
 */
final class RotateState extends ToolState {

  /** Referenz auf den Vater */
  private ViewManipulator manipulator;

  /**
   * Konstruiert einen Rotations-Status
   * @param manipulator Controller, zu dem dieser Status gehört
   */
  RotateState(ViewManipulator manipulator, ViewHost host, long mask, String label){
    super(host, 64L, label);
    this.manipulator = manipulator;  
    ((ViewManipulator) host).getPropertySource()
		.addPropertyChangeListener("BMC3D_FLATNESS",
		                           new RotateStateListener(this));
    // Starts disabled while flatness is locked. The listener keeps the enabled state in step
    // afterwards.
    setEnabled(!((ViewManipulator) host).isFlatnessLocked());
  }

  /** Startet das Draggen */
  @Override
  public final void pressed(MouseEvent e){
    lastX = e.getX();
    lastY = e.getY();
    // The start vector and the rotation at press time are kept, so every drag step is measured
    // from the press point.
    manipulator.rotationStart =
        manipulator.vectorAt(lastX, lastY);
    manipulator.rotationAnchor = manipulator.rotation;
  }

  /** Für das Draggen, zum Beispiel in der Zeichnung */
  @Override
  public final void dragged(MouseEvent e){
    int x = e.getX();
    int y = e.getY();
    // The rotation is rebuilt from the press-time anchor each time, so it depends only on the
    // press point and the current point, not on the earlier events.
    Direction3D p2 = manipulator.vectorAt( x , y );
    // the new rotation and angle
    manipulator.rotation
        = new Quaternion(manipulator.rotationStart, p2).multiply(manipulator.rotationAnchor);
    // update the last coords
    lastX = x;
    lastY = y;
    // die Zeichnung neu zeichnen
    manipulator.host.setToolbarVisible(true);
    manipulator.setDirty( true );
  }

  /** Beendet das Draggen */
  @Override
  public final void released(MouseEvent e){
    // The release position is applied as a final drag step, then the toolbar shown during the drag
    // is hidden.
    dragged(e);
    manipulator.host.setToolbarVisible(false);
  }

  /** Aktiviert den Rotations-Status */
  @Override
  public final boolean activate(){
    // Side effects happen only when the base activation succeeds.
    if(super.activate()){
      ViewManipulator.setRotating(manipulator, false);
      ViewManipulator.refreshHost(manipulator);
      return true;
    }
    return false;
  }

  /** Setzt den Mausstatus wieder auf "normal" */
  @Override
  public final void deactivate(){
    super.deactivate();
    manipulator.setActive( false );
  }

  @Override
  public final boolean isSticky() {
    return false;
  }
}
