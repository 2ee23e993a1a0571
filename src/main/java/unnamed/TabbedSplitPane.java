/*
 * Horizontal split pane with the drawing views as tabs on the left and three side tabs on the
 * right: layer list, views and projection. The side tabs follow the selected view through
 * updateLayerTab, updateViewsTab and updateProjectionTab. TabChangeListener calls these on each
 * tab change and TabRefreshListener calls them after a worker finishes, and each clears its tab
 * when no view is selected. Errors are passed on to the parent handler, and picking is delegated
 * to the current view.
 */
package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

import javax.swing.JSplitPane;

public final class TabbedSplitPane extends JSplitPane implements ErrorHandler, RenderingBase {
  public final LayerListPanel tabLayer;
  
  final ProjectionPanel tabProjection;
  
  final PatternPanel tabViews;
  
  public final PopupMouseListener mouseListener;
  
  private final ErrorHandler parent;
  
  public final TabbedView tabs;
  
  public final DrawCallback pickAt(Rectangle2D inner, boolean zoom) {
    ColoredView coloredView;
    if ((coloredView = this.tabs.getCurrentView()) != null)
      return coloredView.startDrawing(inner, zoom); 
    return null;
  }
  
  /**
   * The selected index is -1 when no tab is selected, which gives null.
   */
  public final String getSelectedTitle() {
    int i;
    if ((i = this.tabs.getSelectedIndex()) >= 0)
      return this.tabs.getTitleAt(i); 
    return null;
  }
  
  public final void onError(Throwable error) {
    this.parent.onError(error);
  }
  
  public final void setTabsEnabled(boolean enabled) {
    this.tabs.setTabsEnabled(enabled);
  }
  
  public TabbedSplitPane(ErrorHandler parent, RenderSettings settings, Collection layers, Collection tools, boolean showColor, boolean showColorValue) {
    super(HORIZONTAL_SPLIT);
    this.mouseListener = new PopupMouseListener();
    this.parent = parent;
    // One-touch arrows let the user collapse either side with a single click.
    setOneTouchExpandable(true);
    // Given to the layer list until a view is selected; updateLayerTab then replaces it.
    GroupedLayerModel groupedLayerModel = new GroupedLayerModel(null);
    this.tabs = new TabbedView(settings, parent, null, tools);
    NamedPanel namedPanel = new NamedPanel();
    namedPanel.addNamedTab("tabLayer", this.tabLayer = new LayerListPanel(groupedLayerModel, showColor, showColorValue));
    namedPanel.addNamedTab("tabViews", this.tabViews = new PatternPanel(settings, null));
    namedPanel.addNamedTab("tabProjection", this.tabProjection = new ProjectionPanel());
    // Side tabs go on the right and views on the left; resize weight 1.0 below gives all extra
    // width to the left views.
    setRightComponent(namedPanel);
    setLeftComponent(this.tabs);
    this.tabs.addChangeListener(new TabChangeListener(this));
    addMouseListener(this.mouseListener);
    // Continuous layout lays out the views again while the divider is dragged, not only when it is
    // released.
    setContinuousLayout(true);
    setResizeWeight(1.0D);
  }
  
  static void updateLayerTab(TabbedSplitPane pane) {
    ColoredView selectableView;
    if ((selectableView = pane.tabs.getCurrentView()) != null) {
      pane.tabLayer.setLayerModel(selectableView.getLayerModel());
      return;
    } 
    pane.tabLayer.setLayerModel(null);
  }
  
  static void updateViewsTab(TabbedSplitPane pane) {
    ColoredView selectableView;
    if ((selectableView = pane.tabs.getCurrentView()) == null) {
      pane.tabViews.setModel(null);
      return;
    } 
    ViewHost viewHost = selectableView.getDrawing();
    pane.tabViews.setModel(viewHost.getToolModel());
  }
  
  /**
   * Set only when the selected view's host is a ProjectionManipulator. Otherwise it is cleared to null.
   */
  static void updateProjectionTab(TabbedSplitPane pane) {
    ColoredView selectableView;
    ViewHost viewHost;
    if ((selectableView = pane.tabs.getCurrentView()) != null && (viewHost = selectableView.getDrawing()) instanceof ProjectionManipulator) {
      pane.tabProjection.setProjection((ProjectionManipulator)viewHost);
      return;
    } 
    pane.tabProjection.setProjection(null);
  }
}
