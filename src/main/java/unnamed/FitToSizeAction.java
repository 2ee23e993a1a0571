/*
 * Model action that, when performed, asks the host to fit the view; it holds no state of its own.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class FitToSizeAction extends ModelAction
{
   FitToSizeAction(DefaultActionFactory factory, final ViewHost host, final long special, final String name) {
      super(host, 281474976710656L, name);
   }

   public final void actionPerformed(ActionEvent evt) {
      // Fits the whole model into the window.
      host.fitView();
   }

   @Override
   protected final Object clone() throws CloneNotSupportedException {
      return super.clone();
   }
}
