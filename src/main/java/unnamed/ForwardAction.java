/*
 * Navigation action that steps the host forward to a later view state. It is disabled when
 * created, and the valid flag of onStateChanged then enables or disables it.
 */
package unnamed;

import java.awt.event.ActionEvent;

final class ForwardAction extends NavigationAction
{
   ForwardAction(DefaultActionFactory factory, final ViewHost host, final long special, final String name) {
      super(host, 2199023255552L, name);
      setEnabled(false);
   }

   public final void actionPerformed(ActionEvent evt) {
      host.forwardState();
   }

   @Override
   public final void onStateChanged(boolean valid) {
      setEnabled(valid);
   }

   @Override
   protected final Object clone() throws CloneNotSupportedException {
      return super.clone();
   }
}
