package unnamed;

import java.util.Collection;

/**
 * Factory for dxf views.
 */
public final class DxfViewFactory extends ExtendedRenderView {

    /**
     * Bit set of the available tools.
     */
    private long scale = 860921899516087L;

    /**
     * Bit set of the initially active tool.
     */
    private long offset;

    /**
     * Visible layer(s).
     */
    public Collection visibleLayers;

    /**
     * Hidden layer(s).
     */
    public Collection hiddenLayers;

    /**
     * Creates the factory.
     *
     * @param content layer model
     * @param config  rendering settings
     * @param flag    passed to the base class
     * @param scale   bit set of the available tools
     * @param offset  bit set of the initially active tool
     */
    public DxfViewFactory(LayerModel content, RenderSettings config,
            boolean flag, long scale, long offset) {
        super(content, config, flag);
        // Field initializers run after super returns. These assignments then replace them, so the
        // default scale never survives construction.
        this.scale = scale;
        this.offset = offset;
        // The inherited width and height take the minimum and maximum scale of the settings.
        this.width = config.getMinScale();
        this.height = config.getMaxScale();
    }

    /**
     * Instantiate the viewer to respond to events.
     * @return singular view
     */
    protected final ViewComponent createView(DrawingToolBase content,
            LayoutSpec rowPolicy, LayoutSpec columnPolicy) {
        // The layer fields are read when the view is created. EventSource copies them, so later
        // changes to these fields do not reach an existing view.
        return new EventSource(content, rowPolicy, columnPolicy,
                visibleLayers, hiddenLayers, scale, offset);
    }
}
/* end of file */
