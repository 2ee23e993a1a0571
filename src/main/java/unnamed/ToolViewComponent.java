package unnamed;

import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.Action;

/**
 * View with mouse tools, toolbar actions and menu actions.
 */
public final class ToolViewComponent extends ViewComponent
        implements ToolProvider, ModelWithSearch {

    static {
        // register resource bundle
        Messages.addAppResourceBase(
                "de.torrino.dxf.view.swing.SwingStandardResourceBundle");

        AppParameters.getBoolean("use.custom.cursors", false);
    }

    /**
     * Registered mouse tools.
     */
    private ToolList mouseState;

    /**
     * Tool providing the rotation angles.
     */
    private RotateAnyState rotationTool;

    /**
     * Default tool for middle button events.
     */
    private ToolState defaultTool;

    /**
     * Choice of selection tool.
     */
    private ToolState selectTool;

    /**
     * Toolbar actions.
     */
    private final Action[] toolbarActions;

    /**
     * Menu actions.
     */
    private final NavigationAction[] menuActions;

    /**
     * Search action (the navigator), or {@code null}.
     */
    private final NavigatorAction navigator;

    /**
     * Actions shown before and after the tool bar actions, or {@code null}.
     */
    private Collection preActions;

    private Collection postActions;

    /**
     * Tool for middle button events.
     */
    private ToolState activeTool;

    /**
     * Creates a view with the default action factory.
     *
     * @param contentPane       component affected by events
     * @param verticalBar       vertical scroll bar
     * @param horizontalBar     horizontal scroll bar
     * @param preActionList     actions shown before the tool bar actions
     * @param postActionList    actions shown after them
     * @param visibleToolSet    bit set of available tools
     * @param initialTool       bit set of the initially active tool
     */
    public ToolViewComponent(DrawingContent contentPane,
            ViewScrollBar verticalBar, ViewScrollBar horizontalBar,
            Collection preActionList, Collection postActionList,
            long visibleToolSet, long initialTool) {
        // Uses the default factory for all tools and actions.
        this(contentPane,
                verticalBar, horizontalBar,
                preActionList, postActionList,
                visibleToolSet, initialTool,
                new DefaultActionFactory());
    }

    /**
     * Creates a view.
     *
     * @param contentPane       component affected by events
     * @param verticalBar       vertical scroll bar
     * @param horizontalBar     horizontal scroll bar
     * @param preActionList     actions shown before the tool bar actions
     * @param postActionList    actions shown after them
     * @param visibleToolSet    bit set of available tools
     * @param initialTool       bit set of the initially active tool
     * @param factory           provides the tools and actions
     */
    private ToolViewComponent(DrawingContent contentPane,
            ViewScrollBar verticalBar, ViewScrollBar horizontalBar,
            Collection preActionList, Collection postActionList,
            long visibleToolSet, long initialTool,
            ActionFactory factory) {
        super(contentPane,
                verticalBar, horizontalBar);

        mouseState = new ToolList();

        Color.red.darker();

        ToolState firstTool = null;
        ToolState startTool = null;

        // create the tools
        final ToolState[] tools = {
            factory.createZoomInState(this),
            factory.createZoomOutState(this),
            factory.createScaleState(this),
            defaultTool = factory.createPanState(this),
            selectTool = factory.createPickState(this),
            rotationTool = factory.createRotateAnyState(this),
        };

        // defaultTool was set inside the array initializer above. It handles middle-button events
        // even when its flag is not in visibleToolSet.
        activeTool = defaultTool;

        // register tools for events
        for (int i = 0; i < tools.length; i++) {
            // A tool is available when any of its flag bits is in visibleToolSet. Array order
            // decides the first tool, and which tool wins if initialTool matches several.
            if ((tools[i].mask & visibleToolSet) != 0L) {
                mouseState.add(tools[i]);

                if (firstTool == null) {
                    firstTool = tools[i];
                }

                if (startTool == null &&
                        (tools[i].mask & initialTool) != 0L) {
                    startTool = tools[i];
                }
            }
        }

        // With no tool available, startTool stays null and no tool is activated.
        if (startTool == null) {
            // no initial tool given: use the first available one
            startTool = firstTool;
        }

        // Copies keep later changes to the caller's collections out of this view.
        this.preActions = preActionList != null
                ? new ArrayList(preActionList) : null;

        this.postActions = postActionList != null
                ? new ArrayList(postActionList) : null;

        if (startTool != null) {
            startTool.activate();
        }

        // add toolbox buttons
        {
            final MaskedAction[] payload = {
                factory.createFitToSizeAction(this),
                factory.createRotateCcwAction(this),
                factory.createRotateCwAction(this),
            };
            final Collection buffer = new LinkedList();

            for (int i = 0; i < payload.length; i++) {
                if ((payload[i].mask & visibleToolSet) != 0L) {
                    buffer.add(payload[i]);
                }
            }

            // Every kept item must be an Action, or storing it in the Action array fails.
            this.toolbarActions = (Action[]) buffer.toArray(
                    new Action[buffer.size()]);
        }

        {
            final NavigationAction[] pack = {
                factory.createResetAction(this),
                factory.createBackwardAction(this),
                factory.createForwardAction(this)
            };
            final NavigationAction[] payload = pack;
            final Collection buffer = new LinkedList();

            for (int i = 0; i < payload.length; i++) {
                // Each menu action must also be a MaskedAction, whose mask bits are tested like
                // tool flags.
                if ((((MaskedAction) payload[i]).mask & visibleToolSet) != 0L) {
                    buffer.add(payload[i]);
                }
            }

            this.menuActions = (NavigationAction[]) buffer.toArray(
                    new NavigationAction[buffer.size()]);
        }

        // add navigator
        if ((visibleToolSet & 0x2000000000000L) != 0L) {
            // The navigator exists only when its bit is set. Callers must check getSearchAction for
            // null.
            this.navigator = new NavigatorAction(this);
        } else {
            this.navigator = null;
        }
    }

    /**
     * Respond to mouse pressed event in the view area.
     * @param e encapsulated mouse event
     */
    public final void mousePressed(MouseEvent e) {
        // Button 1 goes to the current registered tool and button 2 to activeTool. Button 1 wins
        // when both are down, and other buttons are ignored.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            ((ToolState) mouseState.current).pressed(e);
        } else if ((e.getModifiers() & InputEvent.BUTTON2_MASK) != 0) {
            if (activeTool != null) {
                activeTool.pressed(e);
            }
        }
    }

    /**
     * Respond to mouse release event in the view area.
     * @param e encapsulated mouse event
     */
    public final void mouseReleased(MouseEvent e) {
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            ((ToolState) mouseState.current).released(e);
        } else if ((e.getModifiers() & InputEvent.BUTTON2_MASK) != 0) {
            if (activeTool != null) {
                activeTool.released(e);
            }
        }
    }

    /**
     * Respond to dragged mouse in the view area.
     * @param e encapsulated mouse event
     */
    public final void mouseDragged(MouseEvent e) {
        // rotate around the dragged point first
        rotateTo(toViewPoint(e.getX(), e.getY()));

        // Uses the same button dispatch as mousePressed, and runs after the rotation above.
        if ((e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
            ((ToolState) mouseState.current).dragged(e);
        } else if ((e.getModifiers() & InputEvent.BUTTON2_MASK) != 0) {
            if (activeTool != null) {
                activeTool.dragged(e);
            }
        }
    }

    /**
     * Forward mouse moved events to the current tool.
     * @param event encapsulated mouse event
     */
    public final void mouseMoved(MouseEvent event) {
        // fix up overall status before touching internal states
        super.mouseMoved(event);
        ((ToolState) mouseState.current).moved(event);
    }

    /**
     * Forward mouse entered events to the current tool.
     * @param event encapsulated mouse event
     */
    public final void mouseEntered(MouseEvent event) {
        // fix up overall status before touching internal states
        super.mouseEntered(event);
        ((ToolState) mouseState.current).entered(event);
    }

    /**
     * Forward mouse exited events to the current tool.
     * @param event encapsulated mouse event
     */
    public final void mouseExited(MouseEvent event) {
        // fix up overall status before touching internal states
        super.mouseExited(event);
        ((ToolState) mouseState.current).exited();
    }

    /**
     * {@inheritDoc}
     */
    public final Collection getToolStates() {
        // Callers get a read-only view of the registered tools.
        return Collections.unmodifiableCollection(
                Collections.unmodifiableList(
                mouseState.items));
    }

    /**
     * Returns the pre actions and a separator ({@code null}), the toolbar
     * actions, a separator and the navigator if there is one, then a
     * separator and the post actions.
     *
     * @return new collection of actions
     */
    public final Collection getToolbarItems() {
        final Collection result = new ArrayList();

        if (preActions != null) {
            result.addAll(preActions);
            result.add(null);
        }

        result.addAll(AppParameters.toList(toolbarActions));

        if (navigator != null) {
            result.add(null);
            result.add(navigator);
        }

        if (postActions != null) {
            result.add(null);
            result.addAll(postActions);
        }

        return result;
    }

    /**
     * Returns the menu actions.
     *
     * @return collection of actions
     */
    public final Collection getMenuItems() {
        Collection result;

        result = AppParameters.toList((Object[]) menuActions);

        return result;
    }

    /**
     * Rotate view around given point using the rotation tool's angles.
     *
     * @param center rotation center
     */
    protected final void rotateTo(DxfPoint2D center) {
        // NEGATIVE_INFINITY marks a missing angle, both current and previous.
        if (center == null ||
                rotationTool.getAngle() == Double.NEGATIVE_INFINITY) {
            // no rotation angle
            super.rotateTo(center);
        } else if (rotationTool.getPreviousAngle() != Double.NEGATIVE_INFINITY) {
            // incremental rotation from previous state
            double angle = rotationTool.getAngle() - rotationTool.getPreviousAngle();

            // The step is brought into the range -π to π, so crossing ±π turns the short way. For
            // example, a previous angle of 3.0 and a current angle of -3.0 give -6.0 + 2π ≈ 0.283.
            if (angle > Math.PI) {
                angle = angle - 2.0 * Math.PI;
            } else if (angle < -Math.PI) {
                angle = angle + 2.0 * Math.PI;
            }

            // Incremental steps pass false. The absolute start below passes true.
            rotateAround(center, angle, false);
        } else {
            // rotation started from absolute position
            rotateAround(center, rotationTool.getAngle(), true);
        }
    }

    /**
     * Access the select tool.
     * @return select tool
     */
    public final ToolState getSelectTool() {
        return selectTool;
    }

    /**
     * Access the search action (the navigator).
     * @return search action or {@code null}
     */
    public final NavigatorAction getSearchAction() {
        return navigator;
    }

    /**
     * Access the search field.
     * @return the search action's field or {@code null}
     */
    public final SearchPanel getSearchPanel() {
        return navigator != null ? navigator.getSearchPanel() : null;
    }
}
/* end of file */
