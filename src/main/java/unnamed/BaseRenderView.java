package unnamed;

/**
 * Base of the 3D2D views: a 2D view whose content is a LayerDrawer that the subclass makes.
 */
public abstract class BaseRenderView extends DrawMode {

    public BaseRenderView(LayerModel layers, RenderSettings settings) {
        super(layers, settings);
    }

    public BaseRenderView(LayerModel layers, RenderSettings settings, boolean scroll) {
        super(layers, settings, scroll);
    }

    /** @return the content, made on the first call */
    protected abstract LayerDrawer ensureRenderer();

    public final DrawingContent getContent() {
        return ensureRenderer();
    }
}
