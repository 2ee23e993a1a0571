package unnamed;

/**
 * LayerDrawer draws DXF source entities.
 */
public abstract class LayerDrawer extends DrawingContent {

  /**
   * Creates a LayerDrawer.
   */
  public LayerDrawer (DrawMode owner) {
    super (owner);
  }

  /**
   * Passes the event on to the base class
   */
  @Override
  public final void onEvent (RendererBase event) {
    super.onEvent (event);
  }

  /**
   * Resets this drawer and adds a drawer for the given entity, if any.
   */
  public final void addEntity (RendererBase entity, ReduceMapper reduceOptions) {
    // Any previous drawer is dropped first, so a null entity leaves this drawer empty.
    reset();
    if (entity != null) {
      addDrawer (new EntityDrawer (entity, drawMode, reduceOptions));
    }
  }
}
