/*
 * When a background worker finishes, refreshes the split pane's layer, views and projection tabs
 * from the current view.
 */
package unnamed;

public final class TabRefreshListener implements WorkerListener {
  private TabbedSplitPane pane;
  
  public final void onWorkerFinished(BackgroundWorker worker) {
    TabbedSplitPane.updateLayerTab(this.pane);
    TabbedSplitPane.updateViewsTab(this.pane);
    TabbedSplitPane.updateProjectionTab(this.pane);
  }
  
  public TabRefreshListener(TabbedSplitPane pane) {
    this.pane = pane;
  }
}
