package unnamed;

import java.awt.Component;

public final class DrawingView2 extends LayerDrawer {

    /**
     * interne Konfiguration
     */
    private final RenderSettings context;

    /**
     * Erzeugt eine neue Ansicht für den <code>context</code>.
     *
     * @param context {@link DrawMode}
     */
    public DrawingView2(final DrawMode context) {
        super(context);
        // Only the settings of the context are kept; they drive the two overrides below.
        this.context = context.settings;
    }

    @Override
    protected final Component createCanvas() {
        return new DrawingCanvas2(this);
    }

    @Override
    public final boolean isKeepAspect() {
        // With settings present, the keep-aspect flag decides; without them the base class does.
        if (context != null)
            return context.isKeepAspect();
        else
            return super.isKeepAspect();
    }

    @Override
    public final ReduceMode getReduceMode() {
        if (context != null)
            return context.getReduceMode();
        else
            return super.getReduceMode();
    }

}
