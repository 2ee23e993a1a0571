package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.geom.Rectangle2D;

import javax.swing.JPanel;

/**
 * Base of the 2D views: a content (made by the subclass) drawn in the view transformation of a
 * controller (made by the subclass), in a panel with scroll bars when the view wants them.
 */
public abstract class DrawMode extends ColoredView implements ModelView {
    /** The settings of this view. */
    public final RenderSettings settings;
    private final boolean scroll;
    /** Made on first use: the view's settings are read before the subclass is constructed. */
    private ViewComponent controller;
    private Container component;
    /** The wheel asked for while the settings are read, before the controller exists. */
    private WheelZoomListener standbyWheel;

    public DrawMode(LayerModel layers, RenderSettings settings) {
        this(layers, settings, false);
    }

    public DrawMode(LayerModel layers, RenderSettings settings, boolean scroll) {
        super(layers, settings);
        this.settings = settings;
        this.scroll = scroll;
    }

    /** @return the content drawn by this view */
    public abstract DrawingContent getContent();

    /** @return the vertical scroll bar */
    protected ViewScrollBar createVerticalScrollBar() {
        return new ViewScrollBar(1);
    }

    /** @return the horizontal scroll bar */
    protected ViewScrollBar createHorizontalScrollBar() {
        return new ViewScrollBar(0);
    }

    /** @return the panel holding the canvas and the scroll bars */
    protected Container createContainer(LayoutManager manager) {
        return new LayoutContainer(manager);
    }

    /** @return the controller of the content */
    protected ViewComponent createView(DrawingContent content, ViewScrollBar verticalBar, ViewScrollBar horizontalBar) {
        return new ViewComponent(content, verticalBar, horizontalBar);
    }

    /** @return the controller, made (with the panel) on the first call */
    public final ModelViewController getController() {
        if (controller == null) {
            final ViewScrollBar rows = createVerticalScrollBar(), cols = createHorizontalScrollBar();
            controller = createView(getContent(), rows, cols);
            if (standbyWheel != null) controller.getWheelControl().setInverted(standbyWheel.isInverted());
            component = createContainer(new BorderLayout());
            component.add(getContent().getComponent(), BorderLayout.CENTER);
            if (scroll) {
                component.add(rows, BorderLayout.EAST);
                component.add(cols, BorderLayout.SOUTH);
            }
        }
        return controller;
    }

    /** @return where painters are added */
    public final DrawingView getPainterHost() {
        return getContent();
    }

    public final void setDrawing(RendererBase drawing) {
        getContent().onEvent(drawing);
    }

    @Override
    public final Component getComponent() {
        getController();
        return component;
    }

    /** @return the view, with a tool bar on top if the controller offers tools */
    @Override
    public final Component getOwnerComponent() {
        final Component view = getComponent();
        if (!(getController() instanceof ToolProvider)) return view;
        // wrapped once; later calls return the panel it went into
        if (view.getParent() != null) return view.getParent();
        final JPanel panel = new JPanel(new BorderLayout());
        panel.add(view, BorderLayout.CENTER);
        panel.add(new ToolbarPanel((ToolProvider) getController()), BorderLayout.NORTH);
        return panel;
    }

    public final ViewHost getDrawing() {
        return getController();
    }

    public final DrawingView getViewTransform() {
        return getContent();
    }

    @Override
    public WheelZoomListener getWheelControl() {
        if (controller != null) return controller.getWheelControl();
        if (standbyWheel == null) standbyWheel = new WheelZoomListener(null);
        return standbyWheel;
    }

    public final void refresh() {
        if (controller != null) controller.refreshView();
    }

    public final void flush() {
        refresh();
    }

    /** The printing of what the view shows, fitted into a page's rectangle (all black if mono). */
    public final DrawCallback startDrawing(Rectangle2D area, boolean mono) {
        return startDrawingScaled(area, 0, mono);
    }

    /**
     * The printing of the view to scale, factor page units a drawing unit (0: what it shows fitted
     * into the rectangle), the middle of the view in the middle of a page's rectangle, in the
     * colours on paper, all black if mono.
     */
    public final DrawCallback startDrawingScaled(final Rectangle2D area, final double factor, final boolean mono) {
        return new DrawCallback() {
            public void draw(Drawable graphics, ProgressShower progress) {
                final ModelViewController view = getController();
                final Dimension d = view.getViewSize();
                final double s = factor > 0 ? factor * view.getDistance()
                        : Math.min(area.getWidth() / d.width, area.getHeight() / d.height);
                final Transform2D t = TransformFactory.translation(area.getWidth() / 2, area.getHeight() / 2)
                        .concatenate(TransformFactory.scale(s, s))
                        .concatenate(TransformFactory.translation(-d.width / 2.0, -d.height / 2.0))
                        .concatenate(view.getViewTransform());
                getContent().draw(new DrawContext(DrawMode.this, mono ? Color.BLACK : null), graphics, t, progress);
            }
        };
    }
}
