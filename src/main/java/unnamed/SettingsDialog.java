/*
 * Modal dialog that hosts one SettingEditor above centred OK and Cancel buttons. OK applies the
 * editor and then closes. Cancel and the window's close button only close. Every one of these
 * paths goes through close, which notifies the callback, resets the editor and disposes the
 * dialog.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Window;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public final class SettingsDialog extends JDialog
{
  final SettingEditor editor;


  public SettingsDialog( 
    final JComponent parent, final String title, final DialogCallback callback,
    final SettingEditor editor )
  {
    // The owner is the parent's window only when that window is a Frame; otherwise the dialog has
    // no owner.
    super( 
      (SwingUtilities.getWindowAncestor( parent ) instanceof Frame ) ? 
        (Frame)SwingUtilities.getWindowAncestor( parent ) : null,
       title, true );

    this.editor = editor;

    this.getContentPane().setLayout( new BorderLayout() );
    
    this.getContentPane().add( editor.component(), BorderLayout.CENTER );

    final JButton ok = new LocalizedButton( "Ok" );
    final JButton cancel = new LocalizedButton( "Cancel" );

    final Box box = Box.createHorizontalBox();
    box.add( Box.createHorizontalGlue() );
    box.add( ok );
    box.add( cancel );
    box.add( Box.createHorizontalGlue() );

    this.getContentPane().add( box, BorderLayout.SOUTH );

    ok.addActionListener( new OkAction( this, callback ) );
    cancel.addActionListener( new CancelAction( this, callback ) );

    this.addWindowListener( new DialogCloseAdapter( this, callback ) );

    // Leaves closing to DialogCloseAdapter, so the callback and the editor reset also run when the
    // window is closed.
    this.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );

    // Packs and centres on the parent only when the callback reports no saved bounds for this
    // dialog.
    if( !callback.hasSavedBounds( this ) )
    {
      this.pack();
      this.setLocationRelativeTo( parent );
    }
  }


  final void close( final DialogCallback callback )
  {
    callback.onDialogClosed( this );
    this.editor.reset();
    super.dispose();
  }
}
