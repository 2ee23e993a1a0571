/*
 * Pick tool that sets the host origin where a click lands, and ignores drags.
 */
package unnamed;

import java.awt.Point;
import java.awt.event.MouseEvent;

final class PickState extends ToolState
{
   private Point pressPoint;

   PickState(DefaultActionFactory factory, final ViewHost host, final long special, final String name) {
      super(host, 128L, name);
   }

   @Override
   public final boolean activate() {
      if (super.activate()) {
         host.setStatusText(getName());
         return true;
      }
      return false;
   }

/* ----------------- MouseListener ------------------ */

   @Override
   public final void mousePressed(MouseEvent evt) {
      pressPoint = evt.getPoint();
   }

   @Override
   public final void mouseDragged(MouseEvent evt) {
   }

   @Override
   public final void mouseReleased(MouseEvent evt) {
      if (pressPoint != null) {
         // only a click without noticeable movement counts
         if (Math.max(Math.abs(pressPoint.x - evt.getX()), Math.abs(pressPoint.y - evt.getY())) < 3) {
            host.setOrigin(evt.getPoint());
         }
      }
      // Cleared so that a release without a recorded press does nothing.
      pressPoint = null;
   }

   @Override
   public final boolean isSticky() {
      return false;
   }
}
