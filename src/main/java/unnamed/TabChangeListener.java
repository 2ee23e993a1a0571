/*
 * On every tab switch, refreshes the split pane's layer, views and projection side tabs from the
 * newly selected view.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {
  private TabbedSplitPane pane;
  
  public final void stateChanged(ChangeEvent e) {
    TabbedSplitPane.updateLayerTab(this.pane);
    TabbedSplitPane.updateViewsTab(this.pane);
    TabbedSplitPane.updateProjectionTab(this.pane);
  }
  
  TabChangeListener(TabbedSplitPane pane) {
    this.pane = pane;
  }
}
