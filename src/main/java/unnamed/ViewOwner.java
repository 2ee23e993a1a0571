package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The controller of a 3D view: it keeps the view (rotation, zoom, position), moves it on
 * request of the tools, keeps a stack of the views shown, and drives the panel drawing it.
 * Without tools of its own the middle (or left) button moves and the wheel zooms.
 */
public class ViewOwner extends AbstractViewHost implements ViewController, ProjectionManipulator, MouseListener, MouseMotionListener {

    /** The view and the panel drawing it. */
    protected final AbstractView view;
    protected final DrawingPanel panel;
    protected final Settings settings;
    /** The host the tools refresh and ask to show the rotation toolbar. */
    protected final ViewOwner host = this;

    /** The view presets offered (a ViewComboModel), <code>null</code> when none. */
    protected PatternModel viewComboModel;

    public Quaternion rotation = new Quaternion();
    public Quaternion rotationAnchor;
    public Direction3D rotationStart;
    /** The model point shown at the pixel (offsetX, offsetY). */
    Vector3D center = new Vector3D();

    private final List models = new ArrayList();
    private final List hooks = new ArrayList();
    private final List listeners = new ArrayList();
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private final WheelZoomListener wheel;

    private boolean fitted, dirty, rotating, distancing, toolbarVisible;
    private boolean perspective, backClipping, outlined;
    private double viewAngle = Math.toRadians(45);
    private ReduceMode reduceMode = ReduceMode.NO_REDUCE;
    private String statusText;

    public ViewOwner(AbstractView view, DrawingPanel panel, Settings settings) {
        this(view, panel, settings, false);
    }

    public ViewOwner(AbstractView view, DrawingPanel panel, Settings settings, boolean startPerspective) {
        this.view = view;
        this.panel = panel;
        this.settings = settings;
        this.perspective = startPerspective;
        wheel = new WheelZoomListener(this, true);
        java.awt.Component c = panel.getComponent();
        c.addMouseListener(this);
        c.addMouseMotionListener(this);
        c.addMouseWheelListener(wheel);
    }

    /** The wheel zoom of this view (inverted by a setting). */
    public final WheelZoomListener getWheelControl() {
        return wheel;
    }

    /* ------------------------ model ------------------------ */

    public void setModel(ModelBounds model) {
        models.clear();
        addModel(model);
    }

    /** Adds a model to the models shown (<code>null</code>: none), and fits the view anew. */
    public final void addModel(ModelBounds model) {
        boolean ready = isProjectionReady(), locked = isFlatnessLocked();
        if (model != null) models.add(model);
        fitted = false;
        panel.runUpdates();
        support.firePropertyChange(PROJECTION_ENABLED, ready, isProjectionReady());
        support.firePropertyChange(FLATNESS, locked, isFlatnessLocked());
        refreshView();
    }

    /** The models shown. */
    public final Collection getDrawings() {
        return new ArrayList(models);
    }

    /** Only views from the top or bottom make sense when every model is flat. */
    public final boolean isTopBottomOnly() {
        for (Iterator i = models.iterator(); i.hasNext(); )
            if (!ModelPanel.isFlat((ModelBounds) i.next())) return false;
        return true;
    }

    public final void addHook(ViewHook h) {
        if (h != null) hooks.add(h);
    }

    /** Runs the hooks after the panel has drawn a view. */
    final void runHooks() {
        for (Iterator i = hooks.iterator(); i.hasNext(); ) ((ViewHook) i.next()).run();
    }

    /* ---------------------- transform ---------------------- */

    /** The transformation of model points to pixels (y up). */
    public final Transform3D getView() {
        if (!fitted && panel.getSize().width > 0 && !models.isEmpty()) {
            fitted = true;
            fit();
            pushState();
        }
        return TransformFactory.translation(offsetX, offsetY, 0)
            .multiply(TransformFactory.scaling(zoomFactor, -zoomFactor, zoomFactor))
            .multiply(rotation.toMatrix())
            .multiply(TransformFactory.inverseTranslation(center));
    }

    public final Scene getScene(SceneMode mode) {
        return new Scene(getView());
    }

    public final Scene getScene(DrawableScene target) {
        Scene s = new Scene(getView());
        s.drawable = target.drawable;
        return s;
    }

    /** The model box of everything shown, or <code>null</code>. */
    public final BoundingBox getExtents() {
        BoundsAccumulator box = new BoundsAccumulator();
        for (Iterator i = models.iterator(); i.hasNext(); )
            box.addBounds(ModelPanel.extentsOf((ModelBounds) i.next()));
        return box.isValid() ? box : null;
    }

    /** The point of the arcball sphere under a pixel. */
    public final Direction3D vectorAt(int x, int y) {
        Dimension d = getViewSize();
        double r = Math.max(1, Math.min(d.width, d.height) / 2.0);
        double vx = (x - d.width / 2.0) / r, vy = (d.height / 2.0 - y) / r;
        double l = vx * vx + vy * vy;
        if (l > 1) {
            l = Math.sqrt(l);
            return new Direction3D(vx / l, vy / l, 0);
        }
        return new Direction3D(vx, vy, Math.sqrt(1 - l));
    }

    public final Quaternion getRotation() {
        return rotation;
    }

    public void setRotation(Quaternion q) {
        rotation = q;
        refreshView();
    }

    /* ------------------------ ViewHost ------------------------ */

    public Cursor getCursor() {
        return panel.getComponent().getCursor();
    }

    public void setCursor(Cursor c) {
        panel.getComponent().setCursor(c);
    }

    public void setStatusText(String key) {
        String old = statusText;
        statusText = key;
        support.firePropertyChange("status", old, key);
    }

    public final String getStatusText() {
        return statusText;
    }

    public PatternModel getToolModel() {
        return viewComboModel;
    }

    public DrawingView getDrawingPanel() {
        return panel;
    }

    public Dimension getViewSize() {
        return panel.getSize();
    }

    public Color getBackground() {
        return view.getBackgroundColor();
    }

    public void fitView() {
        fit();
        changed(true);
    }

    private void fit() {
        BoundingBox box = getExtents();
        Dimension d = getViewSize();
        offsetX = d.width / 2.0;
        offsetY = d.height / 2.0;
        if (box == null) return;
        center = box.getCenter();
        // the size of the box as the rotation shows it
        BoundsAccumulator seen = new BoundsAccumulator();
        Transform3D r = rotation.toMatrix().multiply(TransformFactory.inverseTranslation(center));
        for (int i = 0; i < 8; i++)
            seen.add(r.transformPoint(new Vector3D((i & 1) == 0 ? box.min.x : box.max.x,
                (i & 2) == 0 ? box.min.y : box.max.y, (i & 4) == 0 ? box.min.z : box.max.z)));
        double w = seen.max.x - seen.min.x, h = seen.max.y - seen.min.y;
        zoomFactor = w <= 0 && h <= 0 ? 1 : 0.95 * Math.min(w > 0 ? d.width / w : Double.MAX_VALUE,
                                                           h > 0 ? d.height / h : Double.MAX_VALUE);
    }

    protected final void validateView() {
        getView();
    }

    protected final DrawResult[] pickAt(Rectangle2D area) {
        return panel.pickAt(area);
    }

    public void refreshView() {
        panel.refresh();
    }

    /** Back to the first view: unrotated and fitted. */
    public void resetView() {
        rotation = new Quaternion();
        fitView();
    }

    /* ------------------------ view stack ------------------------ */

    /** The view shown: zoom, position and centre, and the rotation. */
    public final Object getState() {
        return new Object[] {new double[] {zoomFactor, offsetX, offsetY, center.x, center.y, center.z}, rotation};
    }

    /** Shows a view that {@link #getState()} gave (kept in the view stack); <code>null</code> changes nothing. */
    public final void setState(Object state) {
        if (state == null) return;
        getView();
        apply(state);
        changed(true);
    }

    protected final void apply(Object state) {
        Object[] s = (Object[]) state;
        double[] v = (double[]) s[0];
        zoomFactor = v[0];
        offsetX = v[1];
        offsetY = v[2];
        center = new Vector3D(v[3], v[4], v[5]);
        rotation = (Quaternion) s[1];
    }

    /* ------------------------ states ------------------------ */

    public final ReduceMode getReduceMode() {
        return reduceMode;
    }

    public final void setReduceMode(ReduceMode mode) {
        reduceMode = mode;
    }

    public final void addListener(Listener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    /** Whether the panel may draw less while the view moves. */
    final boolean isReduced() {
        return reduceMode != ReduceMode.NO_REDUCE && (animating || rotating || distancing || isBusy());
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
        if (dirty) refreshView();
    }

    /** Shows a part of the drawings (<code>null</code>: their model space), fitted when drawn next. */
    public final void setActive(BoundsInfo part) {
        for (Iterator i = models.iterator(); i.hasNext(); ) ((ModelBounds) i.next()).setActive(part);
        // fitted when next drawn, so in the rotation a preset sets after this
        fitted = false;
        refreshView();
    }

    public final void setActive(boolean active) {
        if (!active) endDrag();
    }

    public final void setRotating(boolean rotating) {
        this.rotating = rotating;
        if (!rotating) endDrag();
    }

    public final void setDistancing(boolean distancing) {
        this.distancing = distancing;
        if (!distancing) endDrag();
    }

    /** The end of a drag: the view is kept in the stack and drawn in full. */
    public void endDrag() {
        if (dirty || animating) {
            dirty = animating = false;
            pushState();
        }
        refreshView();
    }

    /** Whether filled white shapes are drawn with an outline. */
    public final void setOutlined(boolean outlined) {
        this.outlined = outlined;
        refreshView();
    }

    final boolean isOutlined() {
        return outlined;
    }

    /** Shows the rotation axes while a tool rotates the view. */
    public final void setToolbarVisible(boolean visible) {
        toolbarVisible = visible;
    }

    final boolean isToolbarVisible() {
        return toolbarVisible;
    }

    /* ------------------------ projection ------------------------ */

    public final PropertyChangeSupport getPropertySource() {
        return support;
    }

    /** Flat models are shown in parallel projection only. */
    public final boolean isFlatnessLocked() {
        return isTopBottomOnly();
    }

    public final void setPerspective(boolean on) {
        boolean old = perspective;
        perspective = on && !isFlatnessLocked();
        support.firePropertyChange(PERSPECTIVE, old, perspective);
        refreshView();
    }

    public final void setBackClipping(boolean on) {
        boolean old = backClipping;
        backClipping = on;
        support.firePropertyChange(BACK_CLIPPING_ENABLED, old, on);
        refreshView();
    }

    public final boolean isProjectionReady() {
        return !models.isEmpty();
    }

    public final boolean hasViewAngle() {
        return perspective;
    }

    final boolean isBackClipping() {
        return backClipping;
    }

    public final double getViewAngle() {
        return viewAngle;
    }

    public final double getMinAngle() {
        return Math.toRadians(1);
    }

    public final double getMaxAngle() {
        return Math.toRadians(120);
    }

    public final void setViewAngle(double a) {
        double old = viewAngle;
        viewAngle = Math.max(getMinAngle(), Math.min(getMaxAngle(), a));
        support.firePropertyChange(VIEW_ANGLE, old, viewAngle);
        refreshView();
    }

    /* ------------------------ mouse: moving the view ------------------------ */

    public void mouseReleased(MouseEvent e) {
        endDrag();
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }
}
