package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * Dockable view component.
 */
public class ViewPane extends DrawMode {

    /**
     * Display content mode.
     */
    private ViewContent content;

    /**
     * Creates a new <code>ViewPane</code> object.
     *
     * @param model    the model to use
     * @param settings the rendering settings to use
     */
    public ViewPane(LayerModel model, RenderSettings settings) {
        super(model, settings);
    }

    /**
     * Creates a new <code>ViewPane</code> object.
     *
     * @param model    the model to use
     * @param settings the rendering settings to use
     * @param reverse  flag passed to the base mode
     */
    public ViewPane(LayerModel model, RenderSettings settings, boolean reverse) {
        super(model, settings, reverse);
    }

    /**
     * Lazily instantiate the main content for the viewer.
     *
     * @return zoomable content of the model
     */
    public final DrawingToolBase getContent() {
        // The content is created on first use, and the same instance is returned afterwards.
        if (content == null) {
            content = new ViewContent(this);
        }

        return content;
    }

    /**
     * Instantiate a layout specification for view content.
     *
     * @return left layout
     */
    protected final LayoutSpec createLeftLayout() {
        return new AlignmentSpec(1);
    }

    /**
     * Instantiate a layout specification for other content.
     *
     * @return right layout
     */
    protected final LayoutSpec createRightLayout() {
        return new AlignmentSpec(0);
    }

    /**
     * Returns a component for the view.
     *
     * @param manager layout manager
     * @return new center panel
     */
    protected final Container createContainer(LayoutManager manager) {
        return new LayoutContainer(manager);
    }

    /**
     * Instantiate the viewer to respond to events.
     *
     * @param content    the content to render
     * @param rowPolicy  vertical layout
     * @param colmPolicy horizontal layout
     * @return new view
     */
    protected ViewComponent createView(DrawingToolBase content,
            LayoutSpec rowPolicy, LayoutSpec colmPolicy) {
        // Subclasses override this to supply a view with tools and actions.
        return new ViewComponent(content, rowPolicy, colmPolicy);
    }

    /**
     * Returns the top level view, with a tool bar if the controller provides tools.
     *
     * @return the view or a panel wrapping it
     */
    public final Component getWrappedComponent() {
        final Component view = getComponent();
        final ModelViewController controller = getController();
        final Component result;

        // A tool bar is added only when the controller provides tools. Otherwise the bare view is
        // returned.
        if (controller instanceof ToolProvider) {
            // The view is wrapped only while it has no parent. After that, the existing parent is
            // returned as it is, so repeated calls do not wrap it again.
            if (view.getParent() == null) {
                final JPanel container = new JPanel(new BorderLayout());

                container.add(view, BorderLayout.CENTER);
                // The tool bar sits north and the view fills the center.
                container.add(new ToolBarPanel((ToolProvider) controller),
                        BorderLayout.NORTH);
                result = container;
            } else {
                result = view.getParent();
            }
        } else {
            result = view;
        }

        return result;
    }
}

/* end of file */
