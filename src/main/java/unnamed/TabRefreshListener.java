package unnamed;

public final class TabRefreshListener implements WorkerListener {
  private TabbedSplitPane pane;
  
  /**
   * Same refresh as a tab change, run on each worker event. The worker itself is unused.
   */
  public final void onWorkerFinished(BackgroundWorker paramBackgroundWorker) {
    TabbedSplitPane.access$000(this.pane);
    TabbedSplitPane.access$100(this.pane);
    TabbedSplitPane.access$200(this.pane);
  }
  
  public TabRefreshListener(TabbedSplitPane paramTabbedSplitPane) {
    this.pane = paramTabbedSplitPane;
  }
}
