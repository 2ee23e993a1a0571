package unnamed;

final class DividerResetter implements Runnable {
  private CombinedViewPanel view;
  
  public final void run() {
    // Restores the last location only when isDividerCollapsed is true for the current one.
    if (CombinedViewPanel.isDividerCollapsed(this.view, this.view.splitPane.getDividerLocation()))
      this.view.splitPane.setDividerLocation(this.view.splitPane.getLastDividerLocation()); 
  }
  
  DividerResetter(CombinedViewPanel view) {
    this.view = view;
  }
}
