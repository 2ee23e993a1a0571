package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Rebuilds the preview on resize.
 */
final class ResizeListener extends ComponentAdapter {

    /**
     * Component to adjust as needed.
     */
    private PreviewPanel panel;

    /**
     * Create a listener to affect a component.
     *
     * @param client the component affected by resize
     */
    ResizeListener(PreviewPanel client) {
        super();
        panel = client;
    }

    /**
     * Drop the buffers while resizing.
     *
     * @param e the encapsulated component event
     */
    public final void componentResized(ComponentEvent e) {
        // Buffers sized for the old size are dropped, and the next paint rebuilds them at the new
        // size.
        panel.invalidateBuffers();
    }
}
/* end of file */
