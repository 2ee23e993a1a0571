/*
 * Handles the OK button. It applies the editor's value to the setting before closing the dialog,
 * because close resets the editor.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkAction implements ActionListener
{
  private DialogCallback callback;
  private SettingsDialog dialog;


  OkAction( final SettingsDialog d, final DialogCallback c )
  {
    this.dialog   = d;
    this.callback = c;
  }


  public final void actionPerformed( final ActionEvent e )
  {
    this.dialog.editor.apply();
    this.dialog.close( this.callback );
  }
}
