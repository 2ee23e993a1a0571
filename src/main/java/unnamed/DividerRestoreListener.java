package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerRestoreListener implements PropertyChangeListener {
  private SplitPaneInitializer initializer;
  
  public final void propertyChange(PropertyChangeEvent e) {
    // When isDividerCollapsed is true for the current location, the new value only becomes the last
    // location, which DividerResetter restores later. Otherwise the divider moves at once.
    if (CombinedViewPanel.isDividerCollapsed(this.initializer.owner, this.initializer.owner.splitPane
        .getDividerLocation())) {
      this.initializer.owner.splitPane.setLastDividerLocation(((Number)e
          .getNewValue()).intValue());
    } else {
      this.initializer.owner.splitPane.setDividerLocation(((Number)e
          .getNewValue()).intValue());
    } 
  }
  
  DividerRestoreListener(SplitPaneInitializer initializer) {
    this.initializer = initializer;
  }
}
