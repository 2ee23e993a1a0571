/*
 * Shows a drawing view in the top of a vertical split pane and, when picking is enabled, a tabbed
 * area of pick results and settings below it. showView and showDrawingView first call setView,
 * which detaches the panel from the previous view. They then register the panel with the view's
 * controller, add an ACTIVATION listener where the controller type offers a tool, and add a
 * selection painter. Entity results arrive through onEntities; the first call builds the lower
 * area and later calls refresh it. The pick radius and selection color settings are static, so all
 * panels share them.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Stroke;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public final class CombinedViewPanel extends JPanel
    implements PatternListener, EntitiesListener {
    static {
        // Runs once at class load, so every Messages.getString lookup in this class can resolve
        // its keys against this resource base.
        Messages.addAppResourceBase("de.torrino.dxf.view.swing.combined.SwingCombiResourceBundle");
    }

    JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

    /**
     * Null until the first showView and never reset to null afterwards; PickRadiusListener and
     * repaintCurrentView read it without a null check.
     */
    DrawingCanvas currentView;

    private boolean pickEnabled;

    PickResultsPanel pickResultsPanel;

    private PropertyChangeListener activationListener =
        new ActivationListener(this);

    /** The tool that activationListener listens to, and the painter added to the view shown. */
    private ToolState activationTool;

    private Painter selectionPainter;

    private PropertyChangeListener pickRadiusListener =
        new PickRadiusListener(this);

    private PropertyChangeListener selectionColorListener =
        new ViewRefresher(this);

    PropertyChangeListener propertyListener;

    /**
     * Constructs a new panel that displays an entity drawing of a loaded model.
     * If <code>pickEnabled</code> is <code>true</code>, this panel sets up
     * pick support for the loaded model and adds listeners that update the
     * "entity selection" panel on pick actions.
     */
    public CombinedViewPanel(boolean pickEnabled) {
        super(new BorderLayout());
        this.pickEnabled = pickEnabled;
        splitPane.setOneTouchExpandable(true);
        add(splitPane, BorderLayout.CENTER);
    }
    
    /**
     * The outgoing view's component, listeners and selection painter are removed before
     * currentView is overwritten, because currentView is the only reference to the old view;
     * skipping this would leave the panel reacting to a view it no longer shows.
     */
    private void setView(DrawingCanvas view) {
        if (currentView != null) {
            splitPane.remove(currentView.getOwnerComponent());
            currentView.getDrawing().removeListener(this);
            currentView.getViewTransform().removePainter(selectionPainter, false);
            if (activationTool != null)
                activationTool.removeListener("ACTIVATION", activationListener);
            if (currentView.getDrawing().getToolModel() != null)
                currentView.getDrawing().getToolModel().removeListener(this);
        } else {
            // The radius and color settings are shared: a panel listens once it shows a view.
            pickRadiusSetting.addListener(pickRadiusListener);
            selectionColorSetting.addListener(selectionColorListener);
        }
        currentView = view;
        splitPane.setTopComponent(view.getOwnerComponent());
        // The 2D views have no view presets.
        if (currentView.getDrawing().getToolModel() != null)
            currentView.getDrawing().getToolModel().addListener(this);
    }

    /**
     * Initializes this panel for the view.
     * 
     * @param view the view to display
     */
    public final void showView(DrawingCanvas view) {
        // DrawMode is tested before AbstractView, so a view of both types takes this branch; a
        // null view fails both tests and throws NullPointerException from getClass.
        if (view instanceof DrawMode) {
            DrawMode drawMode = (DrawMode) view;
            setView(drawMode);
            if (pickEnabled) {
                ModelViewController controller = drawMode.getController();
                controller.addListener(this);
                // Only a ToolViewComponent controller supplies a select tool; a true ACTIVATION
                // change on it makes ActivationListener refresh the results.
                if (controller instanceof ToolViewComponent) {
                    (activationTool = ((ToolViewComponent) controller).getSelectTool()).addListener("ACTIVATION",
                                                                         activationListener);
                }
                // Starts picking with the current shared radius; later changes arrive through
                // pickRadiusListener.
                controller.setScale(pickRadiusSetting.value);
                drawMode.getPainterHost().addPainter(selectionPainter = new LayerPainter(this, drawMode), false);
            }
        }
        else if (view instanceof AbstractView) {
            AbstractView drawingView = (AbstractView) view;
            showDrawingView(drawingView);
        }
        else {
            throw new IllegalArgumentException("Not a supported view type: "
                + view.getClass());
        }
    }

    /**
     * Initializes this panel for use with a loaded model.
     * 
     * @param drawingView the view to display
     */
    public final void showDrawingView(AbstractView drawingView) {
        // Same wiring as the DrawMode branch of showView, but with a ViewController and the
        // distance manipulator of a ViewManipulator as the ACTIVATION source.
        setView(drawingView);
        if (pickEnabled) {
            ViewController controller = drawingView.getOrCreateController();
            controller.addListener(this);
            if (controller instanceof ViewManipulator) {
                (activationTool = ((ViewManipulator) controller).getDistanceManipulator()).addListener("ACTIVATION",
                                                                                    activationListener);
            }
            controller.setScale(pickRadiusSetting.value);
            drawingView.getModel().addPainter(selectionPainter = new FallbackPainter(this, drawingView), false);
        }
    }

    /**
     * ActivationListener calls this with null, which keeps any existing results and only queues a
     * divider reset.
     */
    public final void onEntities(DrawResult[] result) {
        updatePickResults(result);
    }

    /**
     * The first call builds the results panel and a bottom tab pane that also holds the
     * userSettings editor, then defers placing them with invokeLater onto the event thread. Later
     * calls replace only non-null results and queue a DividerResetter each time.
     */
    private void updatePickResults(DrawResult[] result) {
        if (pickResultsPanel == null) {
            pickResultsPanel = new PickResultsPanel(result);
            pickResultsPanel.setMinimumSize(new Dimension(100, 100));
            JTabbedPane pickTabs = new JTabbedPane(JTabbedPane.BOTTOM);
            pickTabs.addTab(Messages.getString("tabPickResults"), null,
                            pickResultsPanel,
                            Messages.getString("tabPickResultsTooltip"));
            pickTabs.addTab(Messages.getString("tabPickSettings"), null,
                            userSettings.createEditor(Messages.getDefaultLocale()).component(),
                            Messages.getString("tabPickSettingsTooltip"));
            Runnable runner = new SplitPaneInitializer(this, pickTabs);
            SwingUtilities.invokeLater(runner);
            pickResultsPanel.addListener(new ViewHolder(this));
        }
        else {
            if (result != null) {
                pickResultsPanel.setResults(result);
            }
            Runnable runner = new DividerResetter(this);
            SwingUtilities.invokeLater(runner);
        }
    }

    /**
     * Both a pattern selection and onChanged empty the results without removing the panel; before
     * the panel exists they do nothing.
     */
    public final void onPatternSelected(NamedPattern p) {
        clearPickResults();
    }

    public final void onChanged() {
        clearPickResults();
    }

    private void clearPickResults() {
        if (pickResultsPanel != null) {
            pickResultsPanel.setResults((DrawResult[]) null);
        }
    }

    /**
     * Magenta at alpha 128 of 255, about half transparent; the default of selectionColorSetting.
     */
    private static final Color highlightColor =
        new Color(255, 0, 255, 128);

    static final Stroke highlightStroke = new BasicStroke(3f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);

    /**
     * Defaults to -1, which isDividerCollapsed treats as collapsed, like any position not above
     * zero.
     */
    static final IntSetting modelPickDividerPosSetting =
        new IntSetting("MODEL_PICK_DIVIDER_POS", null, -1);

    final static ColorSetting selectionColorSetting =
        new ColorSetting("SELECTION_COLOR", "ppSelectionColor", highlightColor, true);

    private final static DoubleSetting pickRadiusSetting =
        new DoubleSetting("PICK_RADIUS", "ppPickRadius", 2.0, 0.5, 25.0, 0.5, true);

    private final static SettingGroup userSettings =
        new SettingGroup("USER_SETTINGS", false, new Setting[] {
                                                                   selectionColorSetting, pickRadiusSetting
        });

    public final static SettingGroup pickSettings =
        new SettingGroup("MULTI_FILE_DISPLAY_SETTINGS", false, new Setting[] {
                                                                                 userSettings,
                                                                                 modelPickDividerPosSetting
        });

    /**
     * Needs a view to have been shown, since currentView is dereferenced without a check.
     */
    public static void repaintCurrentView(CombinedViewPanel panel) {
        panel.currentView.getViewTransform().getComponent().repaint();
    }

    /* Selection of the pick results panel, or null if it is not shown. */
    static DrawItem getVisibleSelection(CombinedViewPanel panel) {
        if (panel.pickResultsPanel != null && panel.splitPane.isVisible()) {
            return panel.pickResultsPanel.getSelectedDxf();
        }
        return null;
    }

    /* Whether the divider position leaves no room for one of the split pane parts. */
    static boolean isDividerCollapsed(CombinedViewPanel panel, int position) {
        // Example: with a split pane 400 high and a divider 10 high, positions 1 to 389 return
        // false, while 0, -1 and 390 or more return true.
        if (position > 0 && position < panel.splitPane.getHeight() - panel.splitPane.getDividerSize()) {
            return false;
        }
        return true;
    }
}
