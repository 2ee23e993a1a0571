package unnamed;

import java.awt.event.MouseEvent;

/**
 * Manipulationstatus "Distanz"
 */
final class DistanceState extends ToolState {
  /** Referenz auf den Vater */
  private ViewManipulator manipulator;

  /**
   * Konstruiert einen "Distanzvergrösserungs-Status"
   * @param manipulator Controller, zu dem dieser Status gehört
   */
  DistanceState(ViewManipulator manipulator, ViewHost host, long mask, String label){
    super(host, 8L, label);
    this.manipulator = manipulator;
    ((ViewManipulator) host).getPropertySource()
		.addPropertyChangeListener("BMC3D_FLATNESS",
		                           new DistanceStateListener(this));
    // Starts disabled while flatness is locked, and the listener updates it afterwards.
    setEnabled(!((ViewManipulator) host).isFlatnessLocked());
  }

  /** Startet das Draggen */
  @Override
  public final void pressed(MouseEvent e){
    // Only the start point is kept; dragged() then changes the zoom step by step.
    lastX = e.getX();
    lastY = e.getY();
  }

  /** Für das Draggen, zum Beispiel in der Zeichnung */
  @Override
  public final void dragged(MouseEvent e){
    int x = e.getX();
    int y = e.getY();
    int dx = x - lastX , dy = y - lastY;
    // Zoomänderung in Abhängigkeit der linearen Bewegung
    double delta = ( dx + dy ) * manipulator.zoomFactor / 500.0;
    manipulator.setZoom( manipulator.getZoom() + delta );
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
    // The release position is applied as a last step, then the toolbar is hidden again.
    dragged(e);
    manipulator.host.setToolbarVisible(false);
  }

  /** Aktiviert den Distanz-Status */
  @Override
  public final boolean activate(){
    if(super.activate()){
      ViewManipulator.setDistancing(manipulator, false);
      return true;
    }
    return false;
  }

  @Override
  public final boolean isSticky() {
    return false;
  }
}
