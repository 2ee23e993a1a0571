package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * A canvas of a 3D view: a DrawingView that can be refreshed, snapshot and asked for the
 * printing of an area.
 */
public abstract class DrawingPanel extends DrawingView {

    /** Redraws the drawing. */
    public abstract void refresh();

    /** Makes the current drawing the cached one (no redraw while the view does not change). */
    public abstract void snapshot();

    /** The printing of a model area (the view transformed to fit it). */
    public abstract DrawCallback selectInRect(Rectangle2D area, boolean fit);

    /** Like selectInRect, at a given scale factor. */
    public abstract DrawCallback selectAt(Rectangle2D area, double factor, boolean fit);

    /** @return the results of the drawings that something drawn across a pixel area was picked in */
    public abstract DrawResult[] pickAt(Rectangle2D area);
}
