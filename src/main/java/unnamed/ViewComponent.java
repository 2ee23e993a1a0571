package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Rectangle2D;

/**
 * The controller of a 2D view: it keeps the view (zoom, turn, position), moves it on request of
 * the tools and scroll bars, keeps a stack of the views shown, and picks. Without tools of its
 * own the middle (or left) button moves and the wheel zooms.
 */
public class ViewComponent extends AbstractViewHost implements ModelViewController, MouseListener, MouseMotionListener, AdjustmentListener {

    private final DrawingContent content;
    private final ViewScrollBar rows, cols;
    private final WheelZoomListener wheel;

    /** The turn (radians, counter-clockwise) about the world origin, shown at (offsetX, offsetY). */
    private double angle;
    /** The turn when the current turning began. */
    private double angleAnchor;
    private boolean fitted, scrolling;
    private String statusText;

    public ViewComponent(DrawingContent content, ViewScrollBar rows, ViewScrollBar cols) {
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
        return TransformFactory.translation(offsetX, offsetY).concatenate(TransformFactory.scale(zoomFactor, -zoomFactor))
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
        zoomFactor = r.getWidth() <= 0 && r.getHeight() <= 0 ? 1 : 0.95 * Math.min(r.getWidth() > 0 ? d.width / r.getWidth() : Double.MAX_VALUE,
                                                                      r.getHeight() > 0 ? d.height / r.getHeight() : Double.MAX_VALUE);
        offsetX = d.width / 2.0 - zoomFactor * r.getCenterX();
        offsetY = d.height / 2.0 - zoomFactor * r.getCenterY();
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

    public DrawingContent getContent() {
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

    public void fitView() {
        fitTo(content.getBoundingBox());
    }

    /** Fits a world box into the view. */
    public final void fitTo(BoundingBox box) {
        fit(box);
        fitted = true;
        changed(true);
    }

    protected final void validateView() {
        getViewTransform();
    }

    protected final DrawResult[] pickAt(Rectangle2D area) {
        return content.pickAt(area, getViewTransform());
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
        clearStack();
        fitted = false;
        refreshView();
    }

    /* ------------------------ view stack ------------------------ */

    public final Object getState() {
        return new double[] {zoomFactor, angle, offsetX, offsetY};
    }

    protected final void apply(Object state) {
        final double[] v = (double[]) state;
        zoomFactor = v[0];
        angle = v[1];
        offsetX = v[2];
        offsetY = v[3];
    }

    /* ------------------------ mouse: moving the view ------------------------ */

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
