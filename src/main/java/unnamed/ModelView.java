package unnamed;

/**
 * A view that the applet's GUI description builds (&lt;modelview type=...&gt;): it is handed the
 * loaded drawing, a flat render tree or a 3D model.
 */
public interface ModelView {

  /** Shows a drawing (an EntityCollectionRenderer or a Model); null shows none. */
  void setModel(Layer drawing);
}
