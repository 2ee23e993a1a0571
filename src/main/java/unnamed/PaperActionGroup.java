package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The paper overlays of one tag of a GUI description: choosing one deselects the others, so at
 * most one of them is shown (and used by print).
 */
public final class PaperActionGroup implements PropertyChangeListener {

  private final List actions = new ArrayList();

  public void add(PaperSizeAction action) {
    actions.add(action);
    action.addPropertyListener("ACTIVATION", this);
  }

  public void propertyChange(PropertyChangeEvent e) {
    if (!Boolean.TRUE.equals(e.getNewValue()))
      return;
    for (Iterator i = actions.iterator(); i.hasNext(); ) {
      PaperSizeAction a = (PaperSizeAction) i.next();
      if (a != e.getSource() && a.isSelected())
        a.deselect();
    }
  }
}
