/*
 * A LayerDrawer view that paints through a RenderViewCanvas and takes its keep-aspect and
 * reduce-mode answers from the RenderSettings carried by its DrawMode.
 */
package unnamed;

import java.awt.Component;

public final class RenderViewContent extends LayerDrawer {

    /**
     * interne Konfiguration
     */
    private final RenderSettings settings;

    /**
     * Erzeugt eine neue Ansicht für den <code>context</code>.
     *
     * @param context {@link DrawMode}
     */
    public RenderViewContent(final DrawMode context) {
        super(context);
        this.settings = context.settings;
    }

    @Override
    protected final Component createCanvas() {
        return new RenderViewCanvas(this);
    }

    @Override
    public final boolean isKeepAspect() {
        // When settings is null, the superclass value is used; this also holds for any call made
        // before the constructor assigns settings.
        if (settings != null)
            return settings.isKeepAspect();
        else
            return super.isKeepAspect();
    }

    @Override
    public final ReduceMode getReduceMode() {
        if (settings != null)
            return settings.getReduceMode();
        else
            return super.getReduceMode();
    }

}
