package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerLocationListener implements PropertyChangeListener {
  private SplitPaneInitializer initializer;
  
  public final void propertyChange(PropertyChangeEvent e) {
    // Only divider moves are stored, and not when CombinedViewPanel.isDividerCollapsed is true for the new
    // location.
    if ("dividerLocation".equals(e.getPropertyName())) {
      int i = ((Number)e.getNewValue()).intValue();
      if (!CombinedViewPanel.isDividerCollapsed(this.initializer.owner, i))
        CombinedViewPanel.modelPickDividerPosSetting.setValue(i); 
    } 
  }
  
  DividerLocationListener(SplitPaneInitializer initializer) {
    this.initializer = initializer;
  }
}
