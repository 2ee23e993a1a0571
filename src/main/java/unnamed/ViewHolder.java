/*
 * Holds a panel and repaints its current view on each refresh call.
 */
package unnamed;

public class ViewHolder {
  public void refresh() {
    CombinedViewPanel.repaintCurrentView(this.view);
  }
  
  public ViewHolder(CombinedViewPanel view) {
    this.view = view;
  }
  
  public final CombinedViewPanel view;
}
