package unnamed;

/**
 * The projection of a view: world coordinates to view pixels. Dirty after the view turned, so
 * the view computes it again before it is measured with.
 */
public class Scene {
    /** world to view pixels */
    public Transform3D transform;
    /** where a navigator draws its targets, or <code>null</code> */
    public Drawable drawable;
    private boolean dirty;

    public Scene(final Transform3D transform) {
        this.transform = transform;
    }

    /** Marks the projection as stale (the view computes it again) or as up to date. */
    public void setDirty(final boolean dirty) {
        this.dirty = dirty;
    }
}
