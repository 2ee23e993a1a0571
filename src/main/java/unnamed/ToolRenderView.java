package unnamed;

import java.util.Collection;

/**
 * Render view creating {@link ToolViewComponent} views.
 */
public final class ToolRenderView extends ExtendedRenderView {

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
     * Creates the factory.
     *
     * @param content layer model
     * @param config  rendering settings
     * @param scroll  whether the view shows scroll bars
     * @param visibleToolSet bit set of the available tools
     * @param initialTool bit set of the initially active tool
     */
    public ToolRenderView(LayerModel content, RenderSettings config,
            boolean scroll, long visibleToolSet, long initialTool) {
        super(content, config, scroll);
        // Field initializers run after super returns. These assignments then replace them, so the
        // default tool set never survives construction.
        this.visibleToolSet = visibleToolSet;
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
        // The actions are read when the view is created. ToolViewComponent copies them, so later
        // changes do not reach an existing view.
        return new ToolViewComponent(content, verticalBar, horizontalBar,
                preActions, postActions, visibleToolSet, initialTool);
    }
}
/* end of file */
