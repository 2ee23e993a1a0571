/*
 * Navigation action that steps the host back to its previous view state. It is disabled when
 * created and then follows the host's onEnabledChanged notifications.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class BackwardAction extends NavigationAction
{
   BackwardAction(DefaultActionFactory factory, final ViewHost host, final long special, String name) {
      super(host, 1099511627776L, name);
      setEnabled(false);
   }

   public final void actionPerformed(ActionEvent evt) {
      host.backwardState();
   }

   @Override
   public final void onEnabledChanged(boolean enabled) {
      setEnabled(enabled);
   }

   @Override
   protected final Object clone() throws CloneNotSupportedException {
      return super.clone();
   }
}
