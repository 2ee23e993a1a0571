package unnamed;

/**
 * A view that a GUI description's <code>&lt;modelview&gt;</code> builds: it shows the drawing it is given.
 */
public interface ModelView {
    /** Shows a drawing (<code>null</code>: none). */
    void setDrawing(RendererBase drawing);
}
