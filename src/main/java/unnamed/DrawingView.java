package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Abstract base of a canvas for displaying a drawing, with support for
 * painters, update tasks and view hooks.
 */
public abstract class DrawingView implements ViewProvider, RenderingBase, ViewPainter {
    /*-------------------------------------------------------*\
    ||                       Attributes                      ||
    \*-------------------------------------------------------*/

    /** List of all update tasks of this canvas. */
    public final List updateTasks = new LinkedList();

    /** List of all view hooks of this canvas. */
    public final List hooks = new LinkedList();

    /** List of all overlay painters. */
    public final List overlayPainters = new LinkedList();

    /** List of all other painters. */
    public final List painters = new LinkedList();

    /** Duration of the last painting of this instance. */
    public long lastDrawTime;

    /** Whether this view is ready. */
    public boolean ready = true;

    
    /*-------------------------------------------------------*\
    ||                    Miscs public methods               ||
    \*-------------------------------------------------------*/

    /** Returns the bounding box of the shown drawing.
      *@return  the bounding box */
    public abstract BoundingBox getModel();


    /** Returns the component displaying this view.
      *@return  the component */
    public abstract Component getComponent();


    /** Adds a painter. If such a painter is already registered,
      * nothing is done.
      *@param p          the painter to add
      *@param top        <code>true</code> to add to the painters,
      *                  <code>false</code> to add to the overlay painters
      *@see #overlayPainters
      *@see #painters */
    public void addPainter(Painter p, boolean top) {
        // Duplicates are only checked within the chosen list, so one painter can sit in both
        // lists.
        if (top) {
            if (!painters.contains(p)) {
                painters.add(p);
            }
        } else if (!overlayPainters.contains(p)) {
            overlayPainters.add(p);
        }
    }


    /** Removes a painter from the list it was added to.
      *@param p          the painter to remove
      *@param top        <code>true</code> to remove from the painters,
      *                  <code>false</code> to remove from the overlay painters
      *@see #addPainter(Painter, boolean)
      *@see #overlayPainters
      *@see #painters */
    public void removePainter(Painter p, boolean top) {
        (top ? painters : overlayPainters).remove(p);
    }


    /*-------------------------------------------------------*\
    ||                 Interface DrawingCanvas               ||
    \*-------------------------------------------------------*/

    /** Requests a repaint of the canvas. */
    public abstract void repaint();



    /** Creates an image of this canvas.
      *@param flags  ignored
      *@return       an image with the drawing of this canvas */
    public Image createImage(int flags) {
        // The image size follows getSize, not the size of the component.
        final Dimension d = getSize();
        Image image = getComponent().createImage(d.width, d.height);
        // Flags 0 means no clipping and no overlays, so the image shows only the rendered drawing.
        paint(image.getGraphics(), d, 0, false);
        return image;
    }

    
    /*-------------------------------------------------------*\
    ||                 Extraction methods                    ||
    \*-------------------------------------------------------*/

    /** 
     * Provides access to the direct drawing interface of this canvas.
     *
     *@return  the drawing interface for this canvas
     */
    public abstract DrawTarget getRenderer();


    /** Renders the contents of a target onto a specific graphic. */
    public abstract void render
            (DrawTarget target, Graphics2D g,
             Transform2D gt);


    
    /*-------------------------------------------------------*\
    ||                      Providing hooks                  ||
    \*-------------------------------------------------------*/

    /** Adds an update task to this drawing component.
      *@param t  the update task to run */
    public void addUpdateTask(Runnable t) {
        updateTasks.add(t);
    }


    /** Adds a view hook to this drawing component.
      *@param h  the hook to run */
    public void addHook(ViewHook h) {
        hooks.add(h);
    }


    /*-------------------------------------------------------*\
    ||                 Interface DrawingCanvas               ||
    \*-------------------------------------------------------*/

    /** Returns the size of the currently visible area.
      *@return  the size of the currently visible area */
    public abstract Dimension getSize();


    /** Paints the current view with clipping and overlays, same as
      * {@link #paint(Graphics, Dimension, int, boolean)} with flags 3. */
    public void paint(Graphics g) {
        // Both flag bits are set here, unlike createImage, which passes 0.
        paint(g, getSize(), 3, false);
    }


    /** Paints the current view to a specific graphics context and measures
      * the time needed.
      *@param g          graphics context to paint on
      *@param d          dimensions of the target
      *@param flags      bit mask: bit 1 for clipping, bit 2 for drawing
      *                  the overlays
      *@param diff       ignored */
    public void paint(Graphics g, Dimension d, int flags, boolean diff) {
        // The measured time covers rendering and overlays; getTotalTime adds it to the base time.
        long startTime = System.currentTimeMillis();

        final Image image;
        // renderImage gets a copy of g, so clip, color or transform changes it makes do not leak
        // into g, which the overlays use afterwards.
        if ((image = renderImage(g.create(), d, ((flags & 1) != 0), false))
            != null) {
            // A null image draws nothing here, but overlays are still painted.
            g.drawImage(image, 0, 0, getComponent());
        }

        // Overlays come after the image so they appear on top; they are always painted unclipped.
        if ((flags & 2) != 0) {
            drawOverlays(g, d, false);
        }

        // Stored even when renderImage returned null.
        lastDrawTime = System.currentTimeMillis() - startTime;
    }


    /** Renders the drawing of this canvas into an image.
      *@param g        graphic used for rendering
      *@param d        size of the drawing area
      *@param clipped  if clipping should be used
      *@param diff     difference to the last drawing
      *@return         the image or <code>null</code> */
    public abstract Image renderImage(Graphics g, Dimension d, boolean clipped,
                                      boolean diff);

    
    /*-------------------------------------------------------*\
    ||                Miscs Interface methods                ||
    \*-------------------------------------------------------*/ 

    /** The basic time used for drawing.
      *@return  the basic drawing time for this view */
    public abstract long getBaseTime();


    /** Paints all painters into a graphic.
      *@param g        graphics for drawing
      *@param d        size of the canvas
      *@param clipped  if clipping should be used */
    protected void drawPainters(Graphics g, Dimension d, boolean clipped) {
        // Each painter gets its own copy of g, so state set by one painter does not carry into the
        // next; paint order is registration order.
        for (Iterator i = painters.iterator(); i.hasNext(); ) {
            ((Painter)i.next()).paint(g.create(), d, clipped);
        }
    }


    /** Paints the overlays of this target on the graphic.
      *@param g        graphic context for drawing operations
      *@param d        size of the drawing area
      *@param clipped  if clipping should be used */
    public void drawOverlays(Graphics g, Dimension d, boolean clipped) {
        // Same per-painter copy of g as in drawPainters.
        for (Iterator i = overlayPainters.iterator(); i.hasNext(); ) {
            ((Painter)i.next()).paint(g.create(), d, clipped);
        }
    }


    /** Returns the base time plus the duration of the last painting.
      *@return the total time needed to draw this view */
    public long getTotalTime() {
        // lastDrawTime is 0 until the first paint.
        return getBaseTime() + lastDrawTime;
    }


    /** Returns whether this view is ready.
      *@return <code>true</code> if this view is in ready state,
      *        <code>false</code> else */
    public boolean isReady() {
        return ready;
    }


    /**
     * Runs the update tasks in the order they were added.
     */
    protected void runUpdates() {
        for (Iterator i = updateTasks.iterator(); i.hasNext(); ) {
            ((Runnable)i.next()).run();
        }
    }


    /**
     * bi is not passed to the hooks; each hook runs without arguments.
     */
    protected void runHooks(BoundsInfo bi) {
        for (Iterator i = hooks.iterator(); i.hasNext(); ) {
            ((ViewHook)i.next()).run();
        }
    }

}
