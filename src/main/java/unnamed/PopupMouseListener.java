/*
 * Shows the holder's popup menu at the pointer when the right button is pressed.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public final class PopupMouseListener extends MouseAdapter
{
   /**
    * Public and null after construction, so it must be set before any popup appears.
    */
   public PopupMenuHolder popupSource = null;

   public PopupMouseListener() {
      this(null);
   }

   private PopupMouseListener(PopupMenuHolder popupSource) {
      this.popupSource = popupSource;
   }

   @Override
   public final void mousePressed(MouseEvent evt) {
      if (popupSource != null && evt.getButton() == MouseEvent.BUTTON3) {
         JPopupMenu popup = popupSource.getPopupMenu();
         // A holder may return null, and then nothing is shown.
         if (popup != null) { popup.show(evt.getComponent(), evt.getX(), evt.getY()); }
      }
   }
}   // end of class...
