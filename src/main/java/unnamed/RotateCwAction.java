/*
 * Model action that starts a rotation animation of the host by −π/2 radians.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class RotateCwAction extends ModelAction
{
   RotateCwAction(DefaultActionFactory factory, final ViewHost host, final long special, final String name) {
      super(host, 8796093022208L, name);
   }

   public final void actionPerformed(ActionEvent evt) {
      new RotateAnimation(host, -Math.PI / 2.0).start();
   }

   @Override
   protected final Object clone() throws CloneNotSupportedException {
      return super.clone();
   }
}
