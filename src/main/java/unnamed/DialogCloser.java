/*
 * Disposes the dialog it was built with when its action fires; TableCellClickHandler uses it for
 * the OK button.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class DialogCloser implements ActionListener {
  private JDialog dialog;
  
  public final void actionPerformed(ActionEvent e) {
    this.dialog.dispose();
  }
  
  DialogCloser(TableCellClickHandler handler, JDialog dialog) {
    this.dialog = dialog;
  }
}
