package unnamed;

/**
 * Forwards callbacks for a tab to the given listener.
 */
final class TabWorkerRelay implements WorkerListener {

    /**
     * Panel of the tab.
     */
    private ModelLoadPanel view;

    /**
     * Target listener.
     */
    private WorkerListener sink;

    /**
     * Owning tabbed view.
     */
    private TabbedView tabbedView;

    /**
     * Start forwarding to a listener.
     *
     * @param master  owning tabbed view
     * @param window  panel of the tab
     * @param adapter callback handler
     */
    TabWorkerRelay(TabbedView master, ModelLoadPanel window, WorkerListener adapter) {
        tabbedView = master;
        view = window;
        sink = adapter;
    }

    /**
     * Every callback goes to sink unchanged, so sink must not be null.
     */
    public final void onWorkerFinished(BackgroundWorker e) {
        sink.onWorkerFinished(e);
    }
}

/* end of file */
