package unnamed;

/**
 * Forwards callbacks for a tab to the given listener.
 */
final class TabMouseRelay implements PrintListener {

    /**
     * Panel of the tab.
     */
    private ModelLoadPanel view;

    /**
     * Target listener.
     */
    private PrintListener sink;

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
    TabMouseRelay(TabbedView master, ModelLoadPanel window, PrintListener adapter) {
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
