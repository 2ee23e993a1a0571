/*
 * Sends the window's close button through SettingsDialog.close with the same callback as Cancel.
 * Closing the window therefore also notifies the callback and resets the editor.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseAdapter extends WindowAdapter
{
  private DialogCallback callback;
  private SettingsDialog dialog;

  
  DialogCloseAdapter( 
    final SettingsDialog d, final DialogCallback c )
  {
    super();

    this.dialog   = d;
    this.callback = c;
  }


  @Override public final void windowClosing( final WindowEvent e )
  {
    this.dialog.close( this.callback );
  }
}
