package unnamed;

/**
 * Action to zoom to a selected item.
 */
public final class NavigatorAction extends HandledState {

    /**
     * Create the navigator.
     *
     * @param host view to navigate
     */
    public NavigatorAction(ModelViewController host) {
        super();
        // The handler gets this navigator for its threshold and colors, and the host view to move
        // and zoom.
        setHandler(new ZoomHandler(this, host));
    }

    /**
     * {@inheritDoc}
     */
    protected final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
/* end of file */
