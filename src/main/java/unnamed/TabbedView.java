package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

/**
 * Tabbed pane holding one panel per loaded file.
 */
public final class TabbedView extends JTabbedPane
        implements RenderingBase {

    /**
     * Always use 3D interaction?
     */
    private static final boolean ALWAYS_3D = AppParameters.getBoolean(
            "dxf.tabbed.always_3d", false);

    /**
     * Shared rendering settings.
     */
    private final RenderSettings context;

    /**
     * Layer names handed to new panels.
     */
    private List layers;

    /**
     * Tool names handed to new panels.
     */
    private List tools;

    /**
     * Mouse handler added to all tabs, sets up the context menu.
     */
    private final PopupMouseListener mouseForwarder;

    /**
     * Configures error handling.
     */
    private final ErrorHandler errorHandler;

    /**
     * Initialized from the always 3D setting.
     */
    private boolean animated;

    /**
     * Target set by {@link #setModel(Positioned)}.
     */
    private Positioned model;

    /**
     * Drawing loader, not set by this class.
     */
    private DrawingLoader loader;

    /**
     * Instantiate a tabbed viewer for models.
     *
     * @param context current rendering settings
     * @param errors  error handling configuration
     * @param layers  layer names
     * @param tools   tool names
     */
    public TabbedView(RenderSettings context, ErrorHandler errors,
                      Collection layers, Collection tools) {
        // One listener instance serves every tab, so removeTabAt can detach exactly what addView
        // attached.
        this.mouseForwarder = new PopupMouseListener();
        this.loader = null;
        this.animated = ALWAYS_3D;
        this.model = null;
        this.context = context;
        this.errorHandler = errors;

        // A null collection leaves the field null. Copying keeps later changes to the caller's
        // collections away from panels made afterwards.
        if (layers != null) {
            this.layers = new ArrayList(layers);
        }

        if (tools != null) {
            this.tools = new ArrayList(tools);
        }

        // The tab strip gets the listener too, not only the panels inside it.
        addMouseListener(mouseForwarder);
    }

    /**
     * Loads a model, either into the selected tab or into a new one.
     *
     * @param name   the model file location
     * @param fontContext passed on to the panel
     * @param append reuse the selected tab if there is one
     * @param listener listener, wrapped when a new tab is created
     */
    public final void addView(String name, final FontContext fontContext,
                              boolean append, final WorkerListener listener) {
        ModelLoadPanel panel;
        final WorkerListener forward;

        // The selected tab is read only when append is true. With append false, or with no tab
        // selected, a new tab is created.
        if (!append || null == (panel = (ModelLoadPanel) getSelectedComponent())) {
            panel = new ModelLoadPanel(context, layers, tools);
            panel.setLoader(null);

            // The count is taken before addTab, so it equals the index the appended tab receives.
            final int index = getTabCount();

            addTab(ModelLoadPanel.baseName(name), panel);
            setToolTipTextAt(index, name);
            setSelectedComponent(panel);
            // This covers the panel and the children it has now. Components added to it later do
            // not get the listener.
            addMouseListenerRecursive(panel, mouseForwarder);
            // Only new tabs wrap the listener. A reused tab gets the listener unchanged.
            forward = new TabWorkerRelay(this, panel, listener);
            panel.setTabHandle(new TabHandle(this, panel));
        } else {
            forward = listener;
        }

        // Loading starts only after a new tab is added, selected and wired.
        panel.loadModel(name, fontContext, errorHandler, forward);
    }

    /**
     * Adds a mouse listener to a component and all nested subcomponents.
     *
     * @param comp component
     * @param l    mouse listener or {@code null}
     */
    private static void addMouseListenerRecursive(Component comp, MouseListener l) {
        // A null component or listener does nothing.
        if (comp != null && l != null) {
            comp.addMouseListener(l);

            if (comp instanceof Container) {
                final Container container = (Container) comp;
                final Component[] nested = container.getComponents();

                for (int index = 0; index < nested.length; index++) {
                    addMouseListenerRecursive(nested[index], l);
                }
            }
        }
    }

    /**
     * Removes a mouse listener from a component and all nested subcomponents.
     *
     * @param comp component
     * @param l    mouse listener
     */
    private static void removeMouseListenerRecursive(Component comp, MouseListener l) {
        if (comp != null) {
            comp.removeMouseListener(l);

            if (comp instanceof Container) {
                final Container container = (Container) comp;
                final Component[] nested = container.getComponents();

                for (int index = 0; index < nested.length; index++) {
                    removeMouseListenerRecursive(nested[index], l);
                }
            }
        }
    }

    /**
     * Enables or disables all view tabs.
     *
     * @param enabled true to let the user switch between the views
     */
    public final void setTabsEnabled(boolean enabled) {
        for (int i = 0; i < getTabCount(); i++) {
            setEnabledAt(i, enabled);
        }
    }

    /**
     * Returns the visible viewer.
     *
     * @return current viewer or {@code null}
     */
    public final ColoredView getCurrentView() {
        final ModelLoadPanel panel;
        final ColoredView result;

        // Every tab component must be a ModelLoadPanel, or the cast fails.
        if (null != (panel = (ModelLoadPanel) getSelectedComponent())) {
            result = panel.getModelView();
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Collects the entry names of all tabs.
     *
     * @return array of names
     */
    public final String[] getLayerNames() {
        // Names are kept in tab order, duplicates included. With no tabs the result is an empty
        // array.
        final Collection collection = new LinkedList();

        for (int index = 0; index < getTabCount(); index++) {
            final ModelLoadPanel panel = (ModelLoadPanel) getComponentAt(index);
            final Iterator iterator = AppParameters.toList(panel.getEntryNames()).iterator();

            while (iterator.hasNext()) {
                collection.add(iterator.next());
            }
        }

        return (String[]) collection.toArray(new String[collection.size()]);
    }

    /**
     * Removes the currently selected tab.
     */
    public final void removeSelectedTab() {
        final int index;

        // The index is -1 when no tab is selected, and then nothing is removed.
        if ((index = getSelectedIndex()) >= 0) {
            removeTabAt(index);
        }
    }

    /**
     * Removes the mouse listeners from the component before removing its tab.
     *
     * @param index tab index
     */
    public final void removeTabAt(int index) {
        // The listeners are detached while the component is still reachable at this index, which
        // is before super removes it.
        removeMouseListenerRecursive(getComponent(index), mouseForwarder);
        super.removeTabAt(index);
        // Change listeners are told about every removal made through this method.
        fireStateChanged();
    }

    /**
     * Specifies the mouse action for the viewer.
     *
     * @param source opening menu on click
     */
    public final void setMouseAction(PopupMenuHolder source) {
        // All tabs share this listener, so the new holder applies to every tab at once.
        mouseForwarder.popupSource = source;
    }

    /**
     * Sets the 3D interaction flag.
     *
     * @param flag new value
     */
    public final void setAnimated(boolean flag) {
        animated = flag;
    }

    /**
     * Sets the feedback target.
     *
     * @param address the feedback target
     */
    public final void setModel(Positioned address) {
        if (model != null) {
            for (int index = getTabCount() - 1; index >= 0; index--) {
                getComponentAt(index);
            }
        }

        model = address;

        if (model != null) {
            for (int index = getTabCount() - 1; index >= 0; index--) {
                getComponentAt(index);
            }
        }
    }

    /**
     * Shows the layer tab beside the views.
     */
    public final void showLayers() {
        showSideTab(0);
    }

    /**
     * Shows the views tab beside the views (the tool model's view presets).
     */
    public final void showTools() {
        showSideTab(1);
    }

    /**
     * Selects a tab of the split pane's right side and opens that side if it is closed.
     */
    private void showSideTab(int index) {
        final JSplitPane split = (JSplitPane) getParent();
        ((JTabbedPane) split.getRightComponent()).setSelectedIndex(index);
        if (split.getDividerLocation() >= split.getMaximumDividerLocation()) {
            split.setDividerLocation(split.getWidth() - split.getDividerSize()
                    - split.getRightComponent().getPreferredSize().width);
        }
    }

    /**
     * Shows the messages of the selected tab.
     */
    public final void showMessages() {
        final ModelLoadPanel panel;

        // Does nothing when no tab is selected.
        if ((panel = (ModelLoadPanel) getSelectedComponent()) != null) {
            panel.showMessages();
        }
    }

    /**
     * Shows the statistics of the selected tab.
     */
    public final void showInfo() {
        final ModelLoadPanel panel;

        if ((panel = (ModelLoadPanel) getSelectedComponent()) != null) {
            panel.showStatistics();
        }
    }
}

/* end of file */
