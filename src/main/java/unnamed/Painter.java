package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;

/** Interface for an entity, that draws itself on a graphic context. This
  * interface can be used to add separate functionalities into a drawing
  * canvas.
  *@see DrawingView#addPainter(Painter, boolean) */
public interface Painter {
    /** Paints this instance to a graphics context.
      *@param g        the graphic, into which this instance is drawn
      *@param d        size of the drawing
      *@param clipped  whether this instance should be clipped */
    void paint(Graphics g, Dimension d, boolean clipped);
}
