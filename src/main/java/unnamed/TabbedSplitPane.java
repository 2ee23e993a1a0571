package unnamed;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

import javax.swing.JSplitPane;

/**
 * View tabs on the left, and layer, views and projection panels on the right. The three panels
 * follow the selected view.
 */
public final class TabbedSplitPane extends JSplitPane implements ErrorHandler, RenderingBase {
  public final ViewPanel tabLayer;
  
  final ProjectionPanel tabProjection;
  
  final PatternPanel tabViews;
  
  public final PopupMouseListener mouseListener;
  
  private final ErrorHandler parent;
  
  public final TabbedView tabs;
  
  public final DrawCallback pickAt(Rectangle2D paramRectangle2D, boolean paramBoolean) {
    ColoredView coloredView;
    if ((coloredView = this.tabs.getCurrentView()) != null)
      return coloredView.startDrawing(paramRectangle2D, paramBoolean); 
    return null;
  }
  
  public final String getSelectedTitle() {
    int i;
    // Null when no tab is selected (index -1).
    if ((i = this.tabs.getSelectedIndex()) >= 0)
      return this.tabs.getTitleAt(i); 
    return null;
  }
  
  public final void onError(Throwable paramThrowable) {
    // All errors go to the handler given at construction.
    this.parent.onError(paramThrowable);
  }
  
  public final void setTabsEnabled(boolean paramBoolean) {
    this.tabs.setTabsEnabled(paramBoolean);
  }
  
  public TabbedSplitPane(ErrorHandler paramErrorHandler, RenderSettings paramRenderSettings, Collection paramCollection1, Collection paramCollection2, boolean paramBoolean1, boolean paramBoolean2) {
    super(1);
    this.mouseListener = new PopupMouseListener();
    this.parent = paramErrorHandler;
    setOneTouchExpandable(true);
    // Starts with an empty grouped model, which is replaced on each tab change.
    GroupedLayerModel groupedLayerModel = new GroupedLayerModel(null);
    this.tabs = new TabbedView(paramRenderSettings, paramErrorHandler, null, paramCollection2);
    NamedPanel namedPanel = new NamedPanel();
    namedPanel.addNamedTab("tabLayer", this.tabLayer = new ViewPanel(groupedLayerModel, paramBoolean1, paramBoolean2));
    namedPanel.addNamedTab("tabViews", this.tabViews = new PatternPanel(paramRenderSettings, null));
    namedPanel.addNamedTab("tabProjection", this.tabProjection = new ProjectionPanel());
    setRightComponent(namedPanel);
    setLeftComponent(this.tabs);
    // Adding a listener fires no event, so the panels keep their initial models until the first
    // change.
    this.tabs.addChangeListener(new TabChangeListener(this));
    addMouseListener(this.mouseListener);
    setContinuousLayout(true);
    // Weight 1.0 gives all extra space to the left component, the view tabs.
    setResizeWeight(1.0D);
  }
  
  /**
   * The layer tab takes the selected view's layer model, or null when none is selected.
   */
  static void access$000(TabbedSplitPane paramTabbedSplitPane) {
    ColoredView selectableView;
    if ((selectableView = paramTabbedSplitPane.tabs.getCurrentView()) != null) {
      paramTabbedSplitPane.tabLayer.setLayerModel(selectableView.getLayerModel());
      return;
    } 
    paramTabbedSplitPane.tabLayer.setLayerModel(null);
  }
  
  /**
   * The views tab takes the selected host's tool model, or null with no selection.
   */
  static void access$100(TabbedSplitPane paramTabbedSplitPane) {
    ColoredView selectableView;
    if ((selectableView = paramTabbedSplitPane.tabs.getCurrentView()) == null) {
      paramTabbedSplitPane.tabViews.setModel((PatternModel)null);
      return;
    } 
    ViewHost viewHost = selectableView.getDrawing();
    paramTabbedSplitPane.tabViews.setModel(viewHost.getToolModel());
  }
  
  /**
   * Set only when the selected view's host is a ProjectionManipulator. Otherwise it is cleared to null.
   */
  static void access$200(TabbedSplitPane paramTabbedSplitPane) {
    ColoredView selectableView;
    ViewHost viewHost;
    if ((selectableView = paramTabbedSplitPane.tabs.getCurrentView()) != null && (viewHost = selectableView.getDrawing()) instanceof ProjectionManipulator) {
      paramTabbedSplitPane.tabProjection.setProjection((ProjectionManipulator)viewHost);
      return;
    } 
    paramTabbedSplitPane.tabProjection.setProjection(null);
  }
}
