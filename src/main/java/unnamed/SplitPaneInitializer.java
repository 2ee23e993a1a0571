/*
 * Places the tab pane below the split, sets the divider from the stored setting, then links
 * setting and divider through two listeners.
 */
package unnamed;

import javax.swing.JTabbedPane;

final class SplitPaneInitializer implements Runnable {
  private JTabbedPane tabPane;
  
  final CombinedViewPanel owner;
  
  public final void run() {
    this.owner.splitPane.setBottomComponent(this.tabPane);
    int i;
    // Zero or less means nothing is stored, and the divider then goes to its maximum.
    if ((i = CombinedViewPanel.modelPickDividerPosSetting.value) > 0) {
      this.owner.splitPane.setDividerLocation(i);
    } else {
      this.owner.splitPane.setDividerLocation(this.owner.splitPane.getMaximumDividerLocation());
    } 
    // Added after the initial placement, so that first move is not stored back.
    this.owner.splitPane.addPropertyChangeListener(new DividerLocationListener(this));
    this.owner.propertyListener = new DividerRestoreListener(this);
    CombinedViewPanel.modelPickDividerPosSetting.addListener(this.owner.propertyListener);
  }
  
  SplitPaneInitializer(CombinedViewPanel owner, JTabbedPane tabPane) {
    this.owner = owner;
    this.tabPane = tabPane;
  }
}
