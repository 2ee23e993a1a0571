package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JToolBar;

/**
 * Reset action that also places the view selection combo box in the tool bar.
 */
final class ViewComboAction extends NavigationAction
{
   ViewComboAction(DefaultActionFactory factory, ViewHost host, long special, String name) {
      super(host, 4294967296L, name);
   }

   public final void actionPerformed(ActionEvent evt) {
      // Reapplies the selected view entry.
      host.getToolModel().clear();
   }

   @Override
   public final void onEnabledChanged(boolean enabled) {
      updateEnabledState();
   }

   @Override
   public final void onStateChanged(boolean valid) {
      updateEnabledState();
   }

   private void updateEnabledState() {
      // Enabled when there is a combo model and the host is neither busy nor animating.
      setEnabled(host.getToolModel().getModel() != null && !host.isBusy() && !host.isAnimating());
   }

   @Override
   protected final Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   /**
    * Adds a combo box showing the view selection to the tool bar, followed by the standard entry.
    */
   @Override
   public final void addToToolBar(JToolBar toolBar) {
      ComboBoxModel model = host.getToolModel().getModel();
      // Without a model only the standard entry is added.
      if (model != null) {
         JComboBox box = new JComboBox(model);
         box.setEditable(false);
         box.setMaximumRowCount(12);
         box.setMaximumSize(new Dimension(200, 200));
         toolBar.add(box);
      }
      super.addToToolBar(toolBar);
   }
}
