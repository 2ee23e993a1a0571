package unnamed;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * What the controllers of the 2D and the 3D views share: moving and zooming the view (a zoom and
 * the pixel the view's origin is shown at), the state of a change (busy, animating, snapping), the
 * stack of the views shown, the pick with its listeners, and moving the view with the middle (or
 * left) button when the controller has no tools.
 */
public abstract class AbstractViewHost implements ViewHost {
    /** Pixels per world unit. */
    public double zoomFactor = 1;
    /** The pixel where the view's origin is shown. */
    double offsetX, offsetY;
    /** Whether the view is in the middle of a change. */
    protected boolean animating;
    private volatile boolean busy;
    private boolean snapping;
    private double pickRadius = 3;
    private int lastX, lastY;

    private final List entitiesListeners = new ArrayList();
    private final List selectionListeners = new ArrayList();
    /** Views shown (getState). */
    private final List stack = new ArrayList();
    private int stackIndex = -1;

    /** Makes the view valid (fitted the first time it can be) before it is changed. */
    protected abstract void validateView();

    /** @return the view shown, as the view stack keeps it */
    public abstract Object getState();

    /** Shows a view that getState gave. */
    protected abstract void apply(Object state);

    /** @return the results of the drawings that something drawn across a pixel area was picked in */
    protected abstract DrawResult[] pickAt(Rectangle2D area);

    public final double getZoom() {
        return zoomFactor;
    }

    public void setZoom(double zoom) {
        final Dimension d = getViewSize();
        zoomAt(zoom / zoomFactor, new Point(d.width / 2, d.height / 2), true);
    }

    public void moveBy(int dx, int dy, boolean done) {
        validateView();
        offsetX += dx;
        offsetY += dy;
        changed(done);
    }

    public void zoomAt(double factor, Point p, boolean done) {
        validateView();
        offsetX = p.x + (offsetX - p.x) * factor;
        offsetY = p.y + (offsetY - p.y) * factor;
        zoomFactor *= factor;
        changed(done);
    }

    /**
     * Shows a pixel rectangle of the view: zoomed to fill the view, or (keepAspect, zooming out)
     * the whole view shrunk into the rectangle.
     */
    public void zoomToRect(Rectangle2D r, boolean keepAspect, boolean done) {
        final Dimension d = getViewSize();
        if (r.getWidth() <= 0 || r.getHeight() <= 0 || d.width <= 0) return;
        validateView();
        final double f = keepAspect ? Math.min(r.getWidth() / d.width, r.getHeight() / d.height)
                                    : Math.min(d.width / r.getWidth(), d.height / r.getHeight());
        // the point at "from" goes to "to", everything scaled by f about it
        final double fromX = keepAspect ? d.width / 2.0 : r.getCenterX(), fromY = keepAspect ? d.height / 2.0 : r.getCenterY();
        final double toX = keepAspect ? r.getCenterX() : d.width / 2.0, toY = keepAspect ? r.getCenterY() : d.height / 2.0;
        offsetX = toX + (offsetX - fromX) * f;
        offsetY = toY + (offsetY - fromY) * f;
        zoomFactor *= f;
        changed(done);
    }

    public double getDistance() {
        return 1 / zoomFactor;
    }

    /** A change of the view: drawn at once, and kept in the view stack when done. */
    protected final void changed(boolean done) {
        animating = !done;
        if (done) pushState();
        refreshView();
    }

    /** Busy while a change goes on; its end ends a running change like a last step. */
    public void setBusy(boolean busy) {
        // the end of the change is kept before the host is told idle (another thread may be waiting for it)
        if (!busy && animating) changed(true);
        else if (!busy) refreshView();
        this.busy = busy;
    }

    public boolean isBusy() {
        return busy;
    }

    public boolean isAnimating() {
        return animating;
    }

    public void setSnapping(boolean snapping) {
        this.snapping = snapping;
    }

    public boolean isSnapping() {
        return snapping;
    }

    /* ------------------------ picking ------------------------ */

    /** Picks what is drawn within the pick radius of a pixel: the entities listeners get the results. */
    public void setOrigin(Point p) {
        final DrawResult[] results = pickAt(new Rectangle2D.Double(p.x - pickRadius, p.y - pickRadius, 2 * pickRadius, 2 * pickRadius));
        for (Iterator i = new ArrayList(entitiesListeners).iterator(); i.hasNext(); ) ((EntitiesListener) i.next()).onEntities(results);
        refreshSelection();
    }

    public final void addListener(EntitiesListener l) {
        if (!entitiesListeners.contains(l)) entitiesListeners.add(l);
    }

    public final void removeListener(EntitiesListener l) {
        entitiesListeners.remove(l);
    }

    public void setScale(double radius) {
        pickRadius = radius;
    }

    public final double getPickRadius() {
        return pickRadius;
    }

    public void addSelectionListener(Refreshable l) {
        if (!selectionListeners.contains(l)) selectionListeners.add(l);
    }

    public void removeSelectionListener(Refreshable l) {
        selectionListeners.remove(l);
    }

    /** Tells what follows the view's selection (and the 2D view's map). */
    protected final void refreshSelection() {
        for (Iterator i = new ArrayList(selectionListeners).iterator(); i.hasNext(); ) ((Refreshable) i.next()).refresh();
    }

    public void clearSelection() {
        refreshSelection();
        refreshView();
    }

    /* ------------------------ view stack ------------------------ */

    protected final void pushState() {
        while (stack.size() > stackIndex + 1) stack.remove(stack.size() - 1);
        stack.add(getState());
        stackIndex = stack.size() - 1;
    }

    /** Forgets the views shown. */
    protected final void clearStack() {
        stack.clear();
        stackIndex = -1;
    }

    /** Shows a view of the stack again (0: the first). */
    public void resetState(int index) {
        if (index < 0 || index >= stack.size()) return;
        stackIndex = index;
        apply(stack.get(index));
        refreshView();
    }

    public void forwardState() {
        resetState(stackIndex + 1);
    }

    public void backwardState() {
        resetState(stackIndex - 1);
    }

    public boolean canForward() {
        return stackIndex + 1 < stack.size();
    }

    public boolean canBackward() {
        return stackIndex > 0;
    }

    /* ------------------------ mouse: moving the view ------------------------ */

    public void mousePressed(MouseEvent e) {
        lastX = e.getX();
        lastY = e.getY();
    }

    public void mouseDragged(MouseEvent e) {
        if ((e.getModifiersEx() & (InputEvent.BUTTON1_DOWN_MASK | InputEvent.BUTTON2_DOWN_MASK)) != 0) {
            moveBy(e.getX() - lastX, e.getY() - lastY, false);
            lastX = e.getX();
            lastY = e.getY();
        }
    }
}
