package unnamed;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;

import javax.swing.Action;

/**
 * Manipulator for the view, extends it by several tools
 */
public final class ViewManipulator extends ViewOwner implements ToolProvider {

  /** localized messages */
  static {
    // Runs once when the class is loaded, before any instance exists.
    Messages.addAppResourceBase(
        "de.torrino.dxf.view.swing.SwingStandardResourceBundle");
  }

  /**
   * Creates a view manipulator
   * @param component Component to work on
   * @param settings Application settings
   * @param preActions actions shown in the toolbar before its own
   * @param postActions actions shown after them
   * @param flags some flags like whether to make perspective active at start
   */
  public ViewManipulator(
    AbstractView     parent,
    DrawingPanel  component,
    Settings         settings,
    Collection       preActions,
    Collection       postActions,
    long          toolMask, 
    long          flags
  ) {
    // Uses the default action factory; the private constructor does all the setup.
    this(parent, component, settings, 
        preActions, postActions, toolMask, flags, 
        new DefaultActionFactory());
  }

  /**
   * Creates a view manipulator
   * @param settings Application settings
   * @param preActions actions shown in the toolbar before its own
   * @param postActions actions shown after them
   * @param flags some flags like whether to make perspective active at start
   * @param actionFactory factory for actions to produce
   */
  private ViewManipulator(
    AbstractView     parent,
    DrawingPanel  component,
    Settings         settings,
    Collection       preActions,
    Collection       postActions,
    long          toolMask, 
    long          flags,
    ActionFactory actionFactory
  ) {
    // 0x20000 equals the projection state's bit 131072, so the last argument is true only when
    // that flag is clear. The default for zero flags is applied after this call, so this call
    // still sees 0.
    super(parent, component, settings, ( flags & 0x20000L ) == 0);
    // defaultflags
    if ( flags == 0 ) {
      // Zero means no flags were given. 65600 is 65536 + 64, the perspective and rotate bits, so
      // rotate becomes the initial tool if the mask enables it.
      flags = 65600L;
    }
    // The caller's collections are copied, so later changes to them do not reach this instance.
    this.preActions = (preActions != null ? new ArrayList(preActions) : null);
    this.postActions = (postActions != null ? new ArrayList(postActions) : null);
    // the states
    ToolState[] states =
      new ToolState[] {
        actionFactory.createZoomInState(this),
        actionFactory.createZoomOutState(this),
        actionFactory.createScaleState(this),
        distanceState,
        defaultState = actionFactory.createPanState(this),
        distanceManipulator = actionFactory.createPickState(this),
        actionFactory.createRotateAnyState(this),
        rotateState
      };
    // the middle mouse button uses the default state
    activeState = defaultState;
    // Only states whose bit is in toolMask are listed. The first listed state whose bit is also in
    // flags is activated. If none matches, the first listed state is activated, and if the mask
    // enables none, nothing is.
    ToolState firstState = null;
    ToolState initialState = null;
    for (int i = 0; i < states.length; i++) {
      // Array order decides list order and which state wins when several flag bits match.
      if ((toolMask & states[i].mask) != 0) {
        toolStateList.add(states[i]);
        if (firstState == null) {
          firstState = states[i];
        }
        if (initialState == null && (flags & states[i].mask) != 0) {
          initialState = states[i];
        }
      }
    }
    if (initialState == null) {
        initialState = firstState;
    }
    if (initialState != null) {
        initialState.activate();
    }
    // actions für die Toolbar
    MaskedAction[] toolbarAction = new MaskedAction[] {
      actionFactory.createRotateCcwAction(this),
      actionFactory.createRotateCwAction(this),
      actionFactory.createFitToSizeAction(this)
    };
    // Toolbar actions keep array order. A null entry added later marks a separator.
    Collection l = new LinkedList();
    for (int i = 0; i < toolbarAction.length; i++) {
      if ((toolbarAction[i].mask & toolMask) != 0) {
        l.add(toolbarAction[i]);
      }
    }
    // add perspective actions
    if ((toolMask & (perspectiveState.mask | projectionState.mask)) != 0) {
      // The separator is added only when at least one of the projection actions is enabled.
      l.add(null);
      if ((toolMask & perspectiveState.mask) != 0) {
        perspectiveHistory.add(perspectiveState);
        l.add(perspectiveState);
      }
      if ((toolMask & projectionState.mask) != 0) {
        perspectiveHistory.add(projectionState);
        l.add(projectionState);
      }
    }
    // store them as toolbar actions
    this.toolbarActions = (Action[]) l.toArray(new Action[l.size()]);
    // create Combo list model
    viewComboModel = new ViewComboModel(this);
    // Création du menu de choix d'outil
    NavigationAction[] menus = new NavigationAction[] {
      actionFactory.createResetAction(this),
      actionFactory.createBackwardAction(this),
      actionFactory.createForwardAction(this)
    };
    l = new LinkedList();
    for (int i = 0; i < menus.length; i++) {
      if ((menus[i].mask & toolMask) != 0) {
        l.add(menus[i]);
      }
    }
    menuActions = (NavigationAction[])l.toArray(new NavigationAction[l.size()]);
    // Perspective aktivieren
    this.perspectiveState.activate();
    // view active?
    if ((flags & this.projectionState.mask) != 0) {
      // Perspective is always activated first. The projection state is activated after it only
      // when its bit is in flags.
      this.projectionState.activate();
    }
    // The zoom state exists only when its bit is in toolMask. getToolbarItems treats null as
    // absent.
    zoomState = (toolMask & 0x2000000000000L) != 0 ? new ZoomState(this) : null;
  }

  /** Returns a copy of the list of {@link ToolState ToolStates} */
  public final Collection getToolStates() {
    // Returns a detached copy, so callers may change it without touching the internal list.
    return new ArrayList(Collections.unmodifiableList(toolStateList.items));
  }

  /**
   * Returns a collection of all actions for the view surface,
   * i.e. for the toolbar: the pre actions, its own, the zoom state, the post actions
   * @return a collection filled with actions
   * and <code>null</code> for a separating element
   * @see #getMenuItems()
   */
  public final Collection getToolbarItems() {
    Collection c = new ArrayList();
    if (preActions != null) {
        c.addAll(preActions);
        c.add(null);
    }
    c.addAll( AppParameters.toList( toolbarActions ) );
    if(this.zoomState != null) {
        c.add(null);
        c.add(this.zoomState);
    }
    if (postActions != null) {
        c.add(null);
        c.addAll(postActions);
    }
    return c;
  }

  /**
   * Invoked when a mouse button has been pressed on a component.
   */
  @Override
  public final void mousePressed(MouseEvent e){
      // Left button goes to the selected tool, and the middle button always goes to the pan state
      // held in activeState. Other buttons are ignored, and left wins when both bits are set.
      if ( ( e.getModifiers() & InputEvent.BUTTON1_MASK ) != 0 ){
          ((ToolState) toolStateList.current).pressed(e);
      } else {
          if ( ( e.getModifiers() & InputEvent.BUTTON2_MASK ) != 0 ){
              activeState.pressed(e);
          }
      }
  }

  /** Invoked when a mouse button has been released on a component. */
  @Override
  public final void mouseReleased(MouseEvent e){
    if((e.getModifiers() & InputEvent.BUTTON1_MASK)!=0) {
      ((ToolState) toolStateList.current).released(e);
      // The drag ends only for the left button.
      endDrag();
    } else {
      if((e.getModifiers() & InputEvent.BUTTON2_MASK)!=0) {
        activeState.released(e);
      }
    }
  }

  /**
   * Invoked when the mouse is dragged on a component
   */
  @Override
  public final void mouseDragged(MouseEvent e){
    if((e.getModifiers() & InputEvent.BUTTON1_MASK)!=0) {
      ((ToolState) toolStateList.current).dragged(e);
    } else {
      if((e.getModifiers() & InputEvent.BUTTON2_MASK)!=0) {
        activeState.dragged(e);
      }
    }
  }
  @Override
  public final void mouseMoved(MouseEvent e) {
    // Base handling runs before the current tool sees the event.
    super.mouseMoved(e);
    ((ToolState) toolStateList.current).moved(e);
  }
  @Override
  public final void mouseEntered(MouseEvent e) {
    super.mouseEntered(e);
    ((ToolState) toolStateList.current).entered(e);
  }
  @Override
  public final void mouseExited(MouseEvent e) {
    super.mouseExited(e);
    ((ToolState) toolStateList.current).exited();
  }

  /** the perspective action list. Used for actions */
  private ToolList perspectiveHistory = new ToolList();

  /**
   * States list
   * @see #getToolStates()
   */
  private ToolList toolStateList = new ToolList();

  /** Perspektive setzen */
  private final ProjectionState perspectiveState
    = new ProjectionState(true, this, 65536L, "perspectiveState");

  /** Projektion setzen */
  private final ProjectionState projectionState
    = new ProjectionState(false, this, 131072L, "projectionState");

  /** rotation tool state */
  private final ToolState rotateState = new RotateState (this,this,64L,"rotateState");
  /** distance tool state */
  private final ToolState distanceState = new DistanceState(this,this,8L,"distanceState");

  /** Distanz zwischen den Punkten angeben */
  private final ToolState distanceManipulator;

  /** reine Anzeige */
  private final ToolState defaultState;

  /** state used with the middle mouse button */
  private ToolState activeState;

  /** actions for the toolbar */
  private final javax.swing.Action[] toolbarActions;

  /**
   * Returns the available menu actions
   * @return the available menu actions
   */
  public final Collection getMenuItems() {
    return AppParameters.toList(menuActions);
  }

  /** actions für das Popup */
  private final NavigationAction[] menuActions;

  /** actions shown in the toolbar before and after its own, or null */
  private Collection preActions;
  private Collection postActions;
  /**
   * Null unless enabled in the tool mask.
   */
  private final HandledState zoomState;

  public final ToolState getDistanceManipulator() {
	  return distanceManipulator;
  }

  // accessors used by the rotation and distance tool states
  static void setRotating (ViewManipulator vm,boolean activate) {
	  vm.setRotating(activate);
  }

  static void refreshHost (final ViewManipulator vm) {
	  vm.host.refreshView();
  }

  static void setDistancing (final ViewManipulator vm,boolean activate) {
	  vm.setDistancing(activate);
  }
}
