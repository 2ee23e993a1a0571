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
  private SimpleLayerModel      controller;
  /** die componenten-factory */
  private AbstractView      mod;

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
        // Without a context no model is built, so a null model is passed to the controller and the
        // factory below.
        this.model  =   new ModelBounds ( context );
    }

    this.controller  =   new SimpleLayerModel ( model );

    // controller
    this.mod  =   new ToolSpatialView(
        controller, settings, null);
    // The factory gets the same model the controller was built from.
    mod.setModel(model);
    // Seite mit Bedienelementen
    BasePanel side  =   new BasePanel ( new BorderLayout() );
    side.setLayout( new BorderLayout() );
    // The move-mode panel works on the factory's controller, the same one getOwnerComponent uses.
    side.add ( "North" , new MoveModePanel ( mod.getOrCreateController() ) );
    side.add ( "Center" , new ViewPanel ( controller , system , defaultTools ));
    side.add ( "South" , new StatusBar ( mod.getDrawing() ) );
    // Layout für die Seite mit den Bedienelementen
    setLayout( new BorderLayout() );
    // Controls sit on the right, and the viewer component takes the remaining space.
    add( "East" , side  );
    add( "Center" , mod.getComponent() );
  }
}
