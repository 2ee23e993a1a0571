package unnamed;

/** Interface for providing one view of a drawing. */
public interface ViewProvider {

    /**
     * Returns the view this provider supplies for the drawing.
     */
    Transform3D getView();

}
