package unnamed;

import java.awt.Component;

/**
 * Common aspects of rendered content.
 */
public final class ViewContent extends DrawingContent {

    /**
     * Rendering settings of the owning mode, may be {@code null}.
     */
    private final RenderSettings settings;

    /**
     * Instantiate the content for a mode.
     *
     * @param mode main display configuration
     */
    public ViewContent(DrawMode mode) {
        super(mode);
        // Settings are read once here. If they are null, the two getters below fall back to the
        // base class.
        this.settings = mode.settings;
    }

    /**
     * Instantiate a view panel for browsing.
     *
     * @return the view that embeds this content
     */
    protected final Component createCanvas() {
        // Each call creates a new panel around the same content.
        return new ContentPanel(this);
    }

    /**
     * Returns the keep aspect flag of the settings, if there are settings.
     */
    public final boolean isKeepAspect() {
        return settings != null
                ? settings.isKeepAspect()
                : super.isKeepAspect();
    }

    /**
     * Obtains the reduce mode of the settings, if there are settings.
     *
     * @return reduce mode
     */
    public final ReduceMode getReduceMode() {
        return settings != null
                ? settings.getReduceMode()
                : super.getReduceMode();
    }
}
/* end of file */
