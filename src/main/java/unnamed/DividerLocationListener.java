package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class DividerLocationListener implements PropertyChangeListener {
  private SplitPaneInitializer initializer;
  
  public final void propertyChange(PropertyChangeEvent paramPropertyChangeEvent) {
    // Only divider moves are stored, and not when CombinedViewPanel.isDividerCollapsed is true for the new
    // location.
    if ("dividerLocation".equals(paramPropertyChangeEvent.getPropertyName())) {
      int i = ((Number)paramPropertyChangeEvent.getNewValue()).intValue();
      if (!CombinedViewPanel.isDividerCollapsed(this.initializer.owner, i))
        CombinedViewPanel.modelPickDividerPosSetting.setValue(i); 
    } 
  }
  
  DividerLocationListener(SplitPaneInitializer paramSplitPaneInitializer) {
    this.initializer = paramSplitPaneInitializer;
  }
}
