package unnamed;

/**
 * The controller of a 3D view: the host navigation plus rotation, the model shown and the
 * drawing mode while the view moves.
 */
public interface ViewController extends ViewHost {

    Quaternion getRotation();
    void setRotation(Quaternion rotation);
    boolean isProjectionReady();
    /** The view as the fitter measures in it (model to pixels). */
    Scene getScene(SceneMode mode);
    /** The same view, drawn on a drawable. */
    Scene getScene(DrawableScene target);

    ReduceMode getReduceMode();
    void setReduceMode(ReduceMode mode);
    /** Keeps something that follows this controller. */
    void addListener(Listener l);

    /** Shows a model (<code>null</code>: none). */
    void setModel(ModelBounds model);
}
