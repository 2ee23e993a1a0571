package unnamed;

/**
 * The controller of a 3D view: the host navigation plus rotation, the model shown and the
 * drawing mode while the view moves.
 */
public interface ViewController extends ViewHost {

    Quaternion getRotation();
    void setRotation(Quaternion rotation);
    boolean isProjectionReady();

    ReduceMode getReduceMode();
    void setReduceMode(ReduceMode mode);
    /** Keeps something that follows this controller. */
    void addListener(Listener l);

    /** Shows a model (<code>null</code>: none). */
    void setModel(ModelBounds model);
}
