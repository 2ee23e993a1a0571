package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ViewRefresher implements PropertyChangeListener {
  private CombinedViewPanel view;
  
  /**
   * Any property change repaints, whatever its name or value.
   */
  public final void propertyChange(PropertyChangeEvent paramPropertyChangeEvent) {
    CombinedViewPanel.repaintCurrentView(this.view);
  }
  
  ViewRefresher(CombinedViewPanel paramCombinedViewPanel) {
    this.view = paramCombinedViewPanel;
  }
}
