package unnamed;

import java.awt.BorderLayout;

/**
 * A view of a model
 */
public final class ViewerPanel extends BasePanel
implements RenderingBase {

  /** das Modell */
  private ModelBounds     model;
  /** der Controller */
  private SimpleLayerModel      layers;
  /** die componenten-factory */
  private AbstractView      view;

  /**
   * Baut einen Viewer lokal zusammen.
   * @param context der Kontext. Darf <code>null</code> sein
   * @param settings die Anwendungseinstelungen. Darf <code>null</code> sein
   */
  public ViewerPanel(
    DxfDocument   context,
    RenderSettings settings,
    boolean       system,
    boolean       defaultTools
  ) {
    this(context, settings, null, system, defaultTools);
  }

  /**
   * Baut einen Viewer lokal zusammen.
   * @param context der Kontext. Darf <code>null</code> sein
   * @param properties die Anwendungseinstelungen. Darf <code>null</code> sein
   */
  private ViewerPanel(
    DxfDocument   context,
    RenderSettings settings,
    Settings      properties,
    boolean       system,
    boolean       defaultTools
  ) {
    // das Modell
    if ( context != null ) {
        // Without a context no model is built, so a null model is passed to the layer model and the
        // view below.
        this.model  =   new ModelBounds ( context );
    }

    this.layers  =   new SimpleLayerModel ( model );

    // view
    this.view  =   new ToolSpatialView(
        layers, settings, null);
    // The view gets the same model the layer model was built from.
    view.setModel(model);
    // Seite mit Bedienelementen
    BasePanel side  =   new BasePanel ( new BorderLayout() );
    side.setLayout( new BorderLayout() );
    // The move-mode panel works on the view's controller, the same one getOwnerComponent uses.
    side.add ( "North" , new MoveModePanel ( view.getOrCreateController() ) );
    side.add ( "Center" , new LayerListPanel ( layers , system , defaultTools ));
    side.add ( "South" , new StatusBar ( view.getDrawing() ) );
    // Layout für die Seite mit den Bedienelementen
    setLayout( new BorderLayout() );
    // Controls sit on the right, and the viewer component takes the remaining space.
    add( "East" , side  );
    add( "Center" , view.getComponent() );
  }
}
