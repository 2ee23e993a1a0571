/*
 * Property listener that repaints the panel's current view on any property change, whatever the
 * property name or value.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ViewRefresher implements PropertyChangeListener {
  private CombinedViewPanel view;
  
  public final void propertyChange(PropertyChangeEvent e) {
    CombinedViewPanel.repaintCurrentView(this.view);
  }
  
  ViewRefresher(CombinedViewPanel view) {
    this.view = view;
  }
}
