package unnamed;

import java.awt.FlowLayout;
import java.beans.PropertyChangeSupport;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * The projection controls of a 3D view: the view angle of the perspective and the back
 * clipping. Both follow the projection they are set to through its property events.
 */
public final class ProjectionPanel extends JPanel {

  private final AngleSpinnerPanel angle = new AngleSpinnerPanel();
  private final BackClipCheckBox backClip = new BackClipCheckBox();
  private ProjectionManipulator projection;

  public ProjectionPanel() {
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    JPanel clip = new JPanel(new FlowLayout());
    clip.add(backClip);
    add(angle);
    add(clip);
    setProjection(null);
  }

  /** Shows and changes the projection of a view, or nothing (<code>null</code>). */
  public final void setProjection(ProjectionManipulator p) {
    if (projection != null) {
      PropertyChangeSupport old = projection.getPropertySource();
      old.removePropertyChangeListener(angle);
      old.removePropertyChangeListener(backClip);
    }
    projection = p;
    angle.manipulator = null;
    backClip.clipTarget = null;
    backClip.setEnabled(p != null && p.isProjectionReady());
    if (p != null) {
      p.getPropertySource().addPropertyChangeListener(angle);
      p.getPropertySource().addPropertyChangeListener(backClip);
      backClip.clipTarget = p;
    }
    angle.manipulator = p;
    angle.refreshAngleSpinner();
  }
}
