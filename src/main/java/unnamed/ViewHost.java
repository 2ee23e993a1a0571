package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.geom.Rectangle2D;

/**
 * The host of a view as the mouse tools and actions see it: navigation (move, zoom, fit),
 * status, cursor, selection and the view stack.
 */
public interface ViewHost {

    Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
    Cursor CROSSHAIR_CURSOR = Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);

    Cursor getCursor();
    void setCursor(Cursor c);

    /** Shows the text of a resource key in the status line. */
    void setStatusText(String key);
    Dimension getViewSize();
    Color getBackground();
    /** The panel drawing the view (painters are added there). */
    DrawingView getDrawingPanel();
    /** The view presets, or <code>null</code>. */
    PatternModel getToolModel();

    /** Moves the view by pixels; done is true on the last step of a move. */
    void moveBy(int dx, int dy, boolean done);
    /** Scales the view by factor around a pixel. */
    void zoomAt(double factor, Point center, boolean done);
    /** Shows a model rectangle. */
    void zoomToRect(Rectangle2D rect, boolean keepAspect, boolean done);
    void setZoom(double zoom);
    void fitView();

    void setBusy(boolean busy);
    boolean isBusy();
    boolean isAnimating();
    void setSnapping(boolean snapping);
    boolean isSnapping();

    /** Picks at a pixel: the entities listeners get what is drawn within the pick radius. */
    void setOrigin(Point p);
    /** Sets the pick radius in pixels. */
    void setScale(double radius);
    void addListener(EntitiesListener l);
    void removeListener(EntitiesListener l);
    void addSelectionListener(Refreshable l);
    void removeSelectionListener(Refreshable l);
    void clearSelection();

    void refreshView();
    void resetView();
    void resetState(int index);
    void forwardState();
    void backwardState();
    boolean canForward();
    boolean canBackward();

    /** The model length of one pixel. */
    double getDistance();
}
