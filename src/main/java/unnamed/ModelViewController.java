package unnamed;

/**
 * The controller of a 2D view: the host navigation in a 2D view transformation of its content.
 */
public interface ModelViewController extends ViewHost {
    /** @return the transformation of the drawing's (world) coordinates to the view's pixels */
    Transform2D getViewTransform();

    /** @return the content drawn */
    DrawingContent getContent();
}
