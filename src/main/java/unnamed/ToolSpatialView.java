package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Collection;

import javax.swing.JPanel;

/**
 * Produziert Viewer-Komponenten
 */
public final class ToolSpatialView extends AbstractView implements ModelView {

  /** the drawing panel, created on demand */
  private ModelPanel modelPanel;

  /**
   * Keeps the default tool mask and flags from the field initialisers.
   */
  public ToolSpatialView(LayerModel model, RenderSettings options, Settings applicationSettings) {
    super(model, options, applicationSettings);
  }

  /**
   * toolMask becomes the tool mask and flags the flags for every manipulator this
   * view creates.
   */
  public ToolSpatialView(LayerModel model, RenderSettings options, Settings applicationSettings,
                                long toolMask, long flags) {
    super(model, options, applicationSettings);
    this.toolMask = toolMask;
    this.flags = flags;
  }

  /** actions shown in the toolbar before and after the view's own, or null */
  private Collection preActions;
  private Collection postActions;

  /** Sets the actions shown before the view's own; read when the controller is made. */
  public final void setPreActions(Collection actions) {
    this.preActions = actions;
  }

  /** Sets the actions shown after the view's own; read when the controller is made. */
  public final void setPostActions(Collection actions) {
    this.postActions = actions;
  }

  /** Shows a drawing's model (<code>null</code>: none). */
  public final void setDrawing(RendererBase drawing) {
    setModel(drawing == null ? null : new ModelBounds(drawing.getDocument()));
  }

  /**
   * Returns the model used in this viewer to draw on
   * @return the model used in this viewer to draw on
   */
  @Override
  public final DrawingPanel getModel() {
    // Created on first use; later calls return the same panel.
    if (this.modelPanel == null) {
      this.modelPanel = new ModelPanel(this);
    }
    return this.modelPanel;
  }

  /**
   * Adds a drawing to the drawings this viewer shows, fitted anew
   * @param model the drawing
   */
  public final void addModel(ModelBounds model) {
    ((ViewOwner) getOrCreateController()).addModel(model);
  }

  /**
   * Returns the controller of this viewer: its tools and projection
   * @return the controller of this viewer
   */
  public final ViewManipulator getView() {
    return (ViewManipulator) getOrCreateController();
  }

  /** state of the perspective */
  private long flags = 65600L;

  /**
   * creates a view using a drawing and settings
   * @param drawing a {@link DrawingPanel} instance (never <code>null</code>)
   * @param settings Application settings
   * @return the view
   */
  @Override
  protected final ViewOwner createView(DrawingPanel drawing, Settings settings) {
    // The action collections are read at creation time and copied by the manipulator, so later
    // changes do not reach views that already exist.
    ViewManipulator result = new ViewManipulator(
      this, drawing, settings, this.preActions, this.postActions,
        this.toolMask, this.flags);
    // Restores a saved view state only when one is present.
    if (this.viewState != null) {
      result.setState(this.viewState.getState());
    }
    return result;
  }

  /**
   * Field initialisers run before the constructor body, so the five-argument constructor replaces
   * this default.
   */
  private long toolMask = 860921899712767L;

  /**
   * Returns the component containing this viewer,
   * also with a toolbar, if desired
   * @return the component containing this viewer,
   * also with a toolbar, if desired
   */
  @Override
  public final Component getOwnerComponent() {
    Component view = getComponent();
    ViewController controller = getOrCreateController();
    if (controller instanceof ToolProvider) {
      // An unparented view is wrapped in a new panel with a toolbar. Adding it sets its parent, so
      // later calls return that same panel.
      if (view.getParent() == null) {
        // create own panel with toolbar
        JPanel parent = new JPanel(new BorderLayout());
        parent.add(view, BorderLayout.CENTER);
        parent.add(new ToolbarPanel((ToolProvider)controller), 
            BorderLayout.NORTH);
        return parent;
      }
      return view.getParent();
    }
    // Controllers that provide no tools get the bare view.
    return view;
  }
}
