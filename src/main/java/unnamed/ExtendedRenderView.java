package unnamed;

public class ExtendedRenderView extends BaseRenderView {
  private RenderViewContent renderer;
  
  @Override
  protected final LayerDrawer ensureRenderer() {
    // Created on first use and then reused. getContent returns this same instance.
    return (this.renderer != null) ? this.renderer : (this.renderer = new RenderViewContent(this));
  }
  
  public ExtendedRenderView(LayerModel layers, RenderSettings settings) {
    super(layers, settings);
  }
  
  public ExtendedRenderView(LayerModel layers, RenderSettings settings, boolean scroll) {
    super(layers, settings, scroll);
  }
}
