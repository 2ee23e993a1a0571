package unnamed;

/**
 * Dockable view component.
 */
public class ViewPane extends DrawMode {

    /**
     * Display content mode.
     */
    private ViewContent content;

    /**
     * Creates a new <code>ViewPane</code> object.
     *
     * @param model    the model to use
     * @param settings the rendering settings to use
     */
    public ViewPane(LayerModel model, RenderSettings settings) {
        super(model, settings);
    }

    /**
     * Creates a new <code>ViewPane</code> object.
     *
     * @param model    the model to use
     * @param settings the rendering settings to use
     * @param scroll   whether the view shows scroll bars
     */
    public ViewPane(LayerModel model, RenderSettings settings, boolean scroll) {
        super(model, settings, scroll);
    }

    /**
     * Lazily instantiate the main content for the viewer.
     *
     * @return zoomable content of the model
     */
    public final DrawingContent getContent() {
        // The content is created on first use, and the same instance is returned afterwards.
        if (content == null) {
            content = new ViewContent(this);
        }

        return content;
    }
}

/* end of file */
