package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The controller of a 2D view: it keeps the view (zoom, turn, position), moves it on request of
 * the tools and scroll bars, keeps a stack of the views shown, and picks. Without tools of its
 * own the middle (or left) button moves and the wheel zooms.
 */
public class ViewComponent implements ModelViewController, MouseListener, MouseMotionListener, AdjustmentListener {

    private final DrawingToolBase content;
    private final LayoutSpec rows, cols;
    private final WheelZoomListener wheel;

    /** Pixels per world unit, the turn (radians, counter-clockwise) and the pixel of the world origin. */
    private double zoom = 1, angle, offsetX, offsetY;
    /** The turn when the current turning began. */
    private double angleAnchor;
    private boolean fitted, busy, snapping, animating, scrolling;
    private double pickRadius = 3;
    private String statusText;
    private int lastX, lastY;

    private final List listeners = new ArrayList();
    private final List selectionListeners = new ArrayList();
    /** Views shown (double[] {zoom, angle, offsetX, offsetY}). */
    private final List stack = new ArrayList();
    private int stackIndex = -1;

    public ViewComponent(DrawingToolBase content, LayoutSpec rows, LayoutSpec cols) {
        this.content = content;
        this.rows = rows;
        this.cols = cols;
        wheel = new WheelZoomListener(this, true);
        final Component c = content.getComponent();
        c.addMouseListener(this);
        c.addMouseMotionListener(this);
        c.addMouseWheelListener(wheel);
        rows.addAdjustmentListener(this);
        cols.addAdjustmentListener(this);
    }

    public final WheelZoomListener getWheelControl() {
        return wheel;
    }

    /* ---------------------- transform ---------------------- */

    public final Transform2D getViewTransform() {
        if (!fitted && content.getComponent().getWidth() > 0 && content.getBoundingBox().isValid()) {
            fitted = true;
            fit(content.getBoundingBox());
            pushState();
        }
        return TransformFactory.translation(offsetX, offsetY).concatenate(TransformFactory.scale(zoom, -zoom))
            .concatenate(TransformFactory.rotation(angle));
    }

    /** @return the world point shown at a pixel */
    public final DxfPoint2D toViewPoint(int x, int y) {
        return getViewTransform().invert().transformVertex(new DxfPoint2D(x, y));
    }

    private void fit(BoundingBox box) {
        final Dimension d = getViewSize();
        final Transform2D turn = TransformFactory.scale(1, -1).concatenate(TransformFactory.rotation(angle));
        final Rectangle2D seen = new Rectangle2D.Double(box.min.x, box.min.y, box.max.x - box.min.x, box.max.y - box.min.y);
        final Rectangle2D r = turn.toAffineTransform().createTransformedShape(seen).getBounds2D();
        zoom = r.getWidth() <= 0 && r.getHeight() <= 0 ? 1 : 0.95 * Math.min(r.getWidth() > 0 ? d.width / r.getWidth() : Double.MAX_VALUE,
                                                                      r.getHeight() > 0 ? d.height / r.getHeight() : Double.MAX_VALUE);
        offsetX = d.width / 2.0 - zoom * r.getCenterX();
        offsetY = d.height / 2.0 - zoom * r.getCenterY();
    }

    /** Turning stops: the next turn starts from the view as it is. */
    protected void rotateTo(DxfPoint2D center) {
        angleAnchor = angle;
    }

    /**
     * Turns the view about a world point, which stays where it is shown: by angle, or (absolute)
     * to the turn at the start of the turning plus angle.
     */
    protected final void rotateAround(DxfPoint2D center, double angle, boolean absolute) {
        final DxfPoint2D before = getViewTransform().transformVertex(center);
        this.angle = absolute ? angleAnchor + angle : this.angle + angle;
        final DxfPoint2D after = getViewTransform().transformVertex(center);
        offsetX += before.x - after.x;
        offsetY += before.y - after.y;
        changed(false);
    }

    /* ------------------------ ViewHost ------------------------ */

    public DrawingToolBase getContent() {
        return content;
    }

    public Cursor getCursor() {
        return content.getComponent().getCursor();
    }

    public void setCursor(Cursor c) {
        content.getComponent().setCursor(c);
    }

    public void setStatusText(String key) {
        statusText = key;
    }

    public final String getStatusText() {
        return statusText;
    }

    public Dimension getViewSize() {
        return content.getSize();
    }

    public Color getBackground() {
        return content.drawMode.getBackgroundColor();
    }

    public DrawingView getDrawingPanel() {
        return content;
    }

    /** The view presets: the drawings shown. */
    public PatternModel getToolModel() {
        return content.getPresets();
    }

    public void moveBy(int dx, int dy, boolean done) {
        getViewTransform();
        offsetX += dx;
        offsetY += dy;
        changed(done);
    }

    public void zoomAt(double factor, Point p, boolean done) {
        getViewTransform();
        offsetX = p.x + (offsetX - p.x) * factor;
        offsetY = p.y + (offsetY - p.y) * factor;
        zoom *= factor;
        changed(done);
    }

    /**
     * Shows a pixel rectangle of the view: zoomed to fill the view, or (keepAspect, zooming out)
     * the whole view shrunk into the rectangle.
     */
    public void zoomToRect(Rectangle2D r, boolean keepAspect, boolean done) {
        final Dimension d = getViewSize();
        if (r.getWidth() <= 0 || r.getHeight() <= 0 || d.width <= 0) return;
        final double f = keepAspect ? Math.min(r.getWidth() / d.width, r.getHeight() / d.height)
                                    : Math.min(d.width / r.getWidth(), d.height / r.getHeight());
        getViewTransform();
        // the pixel at "from" goes to "to", everything scaled by f about it
        final double fromX = keepAspect ? d.width / 2.0 : r.getCenterX(), fromY = keepAspect ? d.height / 2.0 : r.getCenterY();
        final double toX = keepAspect ? r.getCenterX() : d.width / 2.0, toY = keepAspect ? r.getCenterY() : d.height / 2.0;
        offsetX = toX + (offsetX - fromX) * f;
        offsetY = toY + (offsetY - fromY) * f;
        zoom *= f;
        changed(done);
    }

    public void setZoom(double zoom) {
        final Dimension d = getViewSize();
        zoomAt(zoom / this.zoom, new Point(d.width / 2, d.height / 2), true);
    }

    public void fitView() {
        fitTo(content.getBoundingBox());
    }

    /** Fits a world box into the view. */
    public final void fitTo(BoundingBox box) {
        fit(box);
        fitted = true;
        changed(true);
    }

    /** A change of the view: drawn at once, and kept in the view stack when done. */
    private void changed(boolean done) {
        animating = !done;
        if (done) pushState();
        refreshView();
    }

    /** Busy while a change goes on; its end ends a running change like a last step. */
    public void setBusy(boolean busy) {
        this.busy = busy;
        if (!busy && animating) changed(true);
        else if (!busy) refreshView();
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
        final Rectangle2D area = new Rectangle2D.Double(p.x - pickRadius, p.y - pickRadius, 2 * pickRadius, 2 * pickRadius);
        final DrawResult[] results = content.pickAt(area, getViewTransform());
        for (Iterator i = new ArrayList(listeners).iterator(); i.hasNext(); ) ((EntitiesListener) i.next()).onEntities(results);
        refreshView();
    }

    public void setScale(double radius) {
        pickRadius = radius;
    }

    public final void addListener(EntitiesListener l) {
        if (!listeners.contains(l)) listeners.add(l);
    }

    public final void removeListener(EntitiesListener l) {
        listeners.remove(l);
    }

    public void addSelectionListener(Refreshable l) {
        if (!selectionListeners.contains(l)) selectionListeners.add(l);
    }

    public void removeSelectionListener(Refreshable l) {
        selectionListeners.remove(l);
    }

    public void clearSelection() {
        refreshView();
    }

    private void refreshSelection() {
        for (Iterator i = new ArrayList(selectionListeners).iterator(); i.hasNext(); ) ((Refreshable) i.next()).refresh();
    }

    /** Draws the view again, sets the scroll bars to it and tells what follows the view (the model map). */
    public void refreshView() {
        content.refresh();
        refreshSelection();
        final Dimension d = getViewSize();
        if (!content.getBoundingBox().isValid() || d.width <= 0) return;
        final BoundingBox box = content.getBoundingBox();
        final Rectangle2D shown = getViewTransform().toAffineTransform().createTransformedShape(
            new Rectangle2D.Double(box.min.x, box.min.y, box.max.x - box.min.x, box.max.y - box.min.y)).getBounds2D();
        shown.add(new Rectangle2D.Double(0, 0, d.width, d.height));
        scrolling = true;
        rows.setValues(0, d.height, (int) Math.floor(shown.getMinY()), (int) Math.ceil(shown.getMaxY()));
        cols.setValues(0, d.width, (int) Math.floor(shown.getMinX()), (int) Math.ceil(shown.getMaxX()));
        scrolling = false;
    }

    /** A scroll bar moved: the view shows the pixels from its value on. */
    public void adjustmentValueChanged(AdjustmentEvent e) {
        if (scrolling) return;
        final boolean vertical = e.getAdjustable() == rows;
        moveBy(vertical ? 0 : -e.getValue(), vertical ? -e.getValue() : 0, !e.getValueIsAdjusting());
    }

    /** Back to the first view: unturned and fitted. */
    public void resetView() {
        angle = 0;
        stack.clear();
        stackIndex = -1;
        fitted = false;
        refreshView();
    }

    /* ------------------------ view stack ------------------------ */

    private void pushState() {
        while (stack.size() > stackIndex + 1) stack.remove(stack.size() - 1);
        stack.add(new double[] {zoom, angle, offsetX, offsetY});
        stackIndex = stack.size() - 1;
    }

    /** Shows a view of the stack again (0: the first). */
    public void resetState(int index) {
        if (index < 0 || index >= stack.size()) return;
        stackIndex = index;
        final double[] v = (double[]) stack.get(index);
        zoom = v[0];
        angle = v[1];
        offsetX = v[2];
        offsetY = v[3];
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

    public double getDistance() {
        return 1 / zoom;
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

    public void mouseReleased(MouseEvent e) {
        if (animating) changed(true);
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
