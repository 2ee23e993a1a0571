/*
 * Zoom tool that scales the view about the centre of the view while the mouse is dragged. A press
 * records the start point. Each drag or release zooms by a factor derived from the combined
 * pointer movement since the last event, and the release marks the final step. Activation sets a
 * crosshair cursor, or a custom one built from the tool's icon and label when custom cursors are
 * enabled.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

final class ScaleState extends ToolState
{
   /**
    * Erzeugt eine neue Zoomroutine.
    */
   ScaleState(DefaultActionFactory factory, final ViewHost host, final long special, final String name) {
      super(host, 4L, name);
   }


/* -------------------- MouseListener / MouseMotionlistener ---------------------------- */

   @Override
   public final void mousePressed(MouseEvent evt) {
      lastX = evt.getX();
      lastY = evt.getY();
   }

   private void zoomView(MouseEvent evt, boolean terminate) {
      int x = evt.getX();
      int y = evt.getY();
      // Rightward and downward movement add up and zoom out. For example, a movement of +10 gives
      // 1.01^-10 ≈ 0.905, and a movement of −10 gives about 1.105.
      int diff = x - lastX + y - lastY;
      Dimension d = host.getViewSize();
      host.zoomAt(Math.pow(1.01, -diff), new Point(d.width/2, d.height/2), terminate);
      lastX = x;
      lastY = y;
      // Busy stays set during dragging and is cleared by the final call from mouseReleased.
      host.setBusy(!terminate);
      host.setSnapping(true);
   }

   @Override
   public final void mouseDragged(MouseEvent evt) {
      zoomView(evt, false);
   }

   @Override
   public final void mouseReleased(MouseEvent evt) {
      zoomView(evt, true);
   }

/* ---------------- ModeListener ------------------ */

   @Override
   public final boolean activate() {
      if (super.activate()) {
         host.setCursor(DefaultActionFactory.useCustomCursors
              ? AppParameters.createCursor(
                     (Icon) getValue("ACTIVE_ICON"),
                     Color.black,
                     (String) getValue("LABEL_TEXT"),
                     ViewHost.CROSSHAIR_CURSOR
                  )
              : ViewHost.CROSSHAIR_CURSOR
           );
         return true;
      }
      return false;
   }

   @Override
   public final boolean isSticky() {
      return false;
   }
}
