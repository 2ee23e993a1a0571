/*
 * Pan tool that moves the view while the mouse is dragged. A press saves the host cursor, shows a
 * hand and records the start point. Each drag moves the view by the change since the last event.
 * The release goes through the same code as a final move, then restores the saved cursor.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

final class PanState extends ToolState
{
   /** saved host cursor */
   private Cursor savedCursor = null;

   /** Creates a new pan state. */
   PanState(DefaultActionFactory factory, final ViewHost host, final long special, final String name)  {
      super(host, 16L, name);
   }

/* ------------------- MouseListener / MouseMotionListener -------------------- */

   @Override
   public final void mousePressed(MouseEvent evt) {
      savedCursor = host.getCursor();
      host.setCursor(ViewHost.HAND_CURSOR);
      lastX = evt.getX();
      lastY = evt.getY();
   }

   @Override
   public final void mouseDragged(MouseEvent evt) {
      int x = evt.getX();
      int y = evt.getY();
      // A release handed in from mouseReleased has a different event ID, so it marks the last move
      // and clears busy. For example, a press at (100,50) and a drag to (110,45) give
      // moveBy(10,-5,false).
      boolean terminate = evt.getID() != MouseEvent.MOUSE_DRAGGED;
      host.setBusy(!terminate);
      host.moveBy(x - lastX, y - lastY, terminate);
      lastX = x;
      lastY = y;
   }

   @Override
   public final void mouseReleased(MouseEvent evt) {
      mouseDragged(evt);
      if (savedCursor != null) {
         host.setCursor(savedCursor);
         savedCursor = null;
      }
   }

/* ------------------- ModeListener ----------------------- */

   @Override
   public final boolean activate() {
      if (super.activate()) {
         host.setStatusText("msgMoveInfo");
         return true;
      }
      return false;
   }

   @Override
   public final boolean isSticky() {
      return false;
   }
}
