package unnamed;

import java.util.Collection;

/**
 * View pane creating {@link ToolViewComponent} views.
 */
public final class ToolViewPane extends ViewPane {

    /**
     * Bit set of the available tools.
     */
    private long visibleToolSet = 860921899516087L;

    /**
     * Bit set of the initially active tool.
     */
    private long initialTool;

    /**
     * Actions shown in the tool bar before the view's own ({@code null}: a separator).
     */
    private Collection preActions;

    /**
     * Actions shown in the tool bar after the view's own.
     */
    private Collection postActions;

    /**
     * Create a view pane with painting content.
     *
     * @param content   layer model
     * @param config    shared display parameter model
     * @param scroll    whether the view shows scroll bars
     * @param visibleToolSet bit set of the available tools
     * @param initialTool bit set of the initially active tool
     */
    public ToolViewPane(LayerModel content, RenderSettings config,
                         boolean scroll, long visibleToolSet, long initialTool) {
        super(content, config, scroll);
        this.visibleToolSet = visibleToolSet;
        // As in ToolRenderView, these assignments replace the field initializers, which run only
        // after super returns.
        this.initialTool = initialTool;
        // The inherited width and height take the minimum and maximum scale of the settings.
        this.width = config.getMinScale();
        this.height = config.getMaxScale();
    }

    /**
     * Sets the actions shown before the view's own; read when the view is made.
     * @param actions actions, or {@code null}
     */
    public final void setPreActions(Collection actions) {
        preActions = actions;
    }

    /**
     * Sets the actions shown after the view's own; read when the view is made.
     * @param actions actions, or {@code null}
     */
    public final void setPostActions(Collection actions) {
        postActions = actions;
    }

    /**
     * Instantiate the viewer to respond to events.
     * @return singular view
     */
    protected final ViewComponent createView(DrawingContent content,
                                             ViewScrollBar verticalBar, ViewScrollBar horizontalBar) {
        // The actions are read only at creation, and ToolViewComponent copies them.
        return new ToolViewComponent(content, verticalBar, horizontalBar,
                preActions, postActions, visibleToolSet, initialTool);
    }

    /**
     * Access the controller as view.
     * @return the view, or {@code null} if the controller is no such view
     */
    public final ToolViewComponent getView() {
        ToolViewComponent result;

        try {
            // Gives null when the controller is not an ToolViewComponent. A null controller also gives
            // null.
            result = (ToolViewComponent) getController();
        } catch (final ClassCastException cce) {
            result = null;
        }

        return result;
    }
}
/* end of file */
