/*
 * When the Cancel button fires, closes the settings dialog through its callback without calling
 * the editor's apply.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelAction implements ActionListener
{
  private DialogCallback callback;
  private SettingsDialog dialog;


  CancelAction( final SettingsDialog d, final DialogCallback c )
  {
    this.dialog   = d;
    this.callback = c;
  }


  public final void actionPerformed( final ActionEvent e )
  {
    this.dialog.close( this.callback );
  }
}
