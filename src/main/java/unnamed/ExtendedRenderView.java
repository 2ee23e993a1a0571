package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

public class ExtendedRenderView extends BaseRenderView {
  private DrawingView2 renderer;
  
  @Override
  public final DrawingToolBase getRenderer() {
    return ensureRenderer();
  }
  
  @Override
  protected final LayerDrawer ensureRenderer() {
    // Created on first use and then reused. getRenderer returns this same instance.
    return (this.renderer != null) ? this.renderer : (this.renderer = new DrawingView2(this));
  }
  
  @Override
  protected final Mapper createPrimaryMapper() {
    return new ModeMapper(1);
  }
  
  @Override
  protected final Mapper createFallbackMapper() {
    return new ModeMapper(0);
  }
  
  @Override
  protected final Container createContainer(LayoutManager paramLayoutManager) {
    return new ViewContainer(paramLayoutManager);
  }
  
  @Override
  public final Component getDisplayComponent() {
    // With a ToolbarController, the component is wrapped once in a panel with the toolbar on top,
    // and later calls return that parent. Any existing parent counts, so a component already
    // placed elsewhere comes back as that parent, without a toolbar.
    Component component = getComponent();
    ModelViewController modelViewController = getController();
    if (modelViewController instanceof ToolbarController) {
      if (component.getParent() == null) {
        JPanel jPanel = new JPanel(new BorderLayout());
        jPanel.add(component, "Center");
        jPanel.add(new ToolbarPanel((ToolbarController)modelViewController), "North");
        return jPanel;
      }  
      return component.getParent();
    } 
    return component;
  }
  
  public ExtendedRenderView(LayerModel paramLayerModel, RenderSettings paramRenderSettings) {
    super(paramLayerModel, paramRenderSettings);
  }
  
  public ExtendedRenderView(LayerModel paramLayerModel, RenderSettings paramRenderSettings, boolean paramBoolean) {
    super(paramLayerModel, paramRenderSettings, paramBoolean);
  }
}
