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
     * @param context {@link ViewContext}
     */
    public DrawingView2(final ViewContext context) {
        super(context);
        // Only the settings of the context are kept; they drive the two overrides below.
        this.context = context.settings;
    }

    @Override
    protected final Component createCanvas() {
        return new DrawingCanvas2(this);
    }

    @Override
    public final boolean isModified() {
        // With settings present, the keep-aspect flag decides; without them the base class does.
        if (context != null)
            return context.isKeepAspect();
        else
            return super.isModified();
    }

    @Override
    public final ReduceMode getRenderer() {
        if (context != null)
            return context.getReduceMode();
        else
            return super.getRenderer();
    }

}
