package unnamed;

public class ViewHolder {
  /**
   * Repaints the view given at construction. The field is final.
   */
  public void refresh() {
    CombinedViewPanel.repaintCurrentView(this.view);
  }
  
  public ViewHolder(CombinedViewPanel paramCombinedViewPanel) {
    this.view = paramCombinedViewPanel;
  }
  
  public final CombinedViewPanel view;
}
