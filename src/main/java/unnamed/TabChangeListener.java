package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {
  private TabbedSplitPane pane;
  
  /**
   * Brings the layer, views and projection panels in line with the newly selected view.
   */
  public final void stateChanged(ChangeEvent paramChangeEvent) {
    TabbedSplitPane.access$000(this.pane);
    TabbedSplitPane.access$100(this.pane);
    TabbedSplitPane.access$200(this.pane);
  }
  
  TabChangeListener(TabbedSplitPane paramTabbedSplitPane) {
    this.pane = paramTabbedSplitPane;
  }
}
