/*
 * Binds a FileSetting to a text field and a "..." button. The constructor shows the setting's
 * current file and registers this editor as the setting's listener, so propertyChange refreshes
 * the field when the value changes elsewhere. Browsing only fills the field; the setting changes
 * only when apply parses the trimmed text, with empty text meaning no file. reset removes the
 * listener.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits a file setting with a text field for the path and a button that opens a file chooser.
 * An empty path stands for no file.
 */
final class FileEditor extends SettingEditorBase
  implements PropertyChangeListener, ActionListener
{
  private final FileSetting setting;
  private final JTextField field = new JTextField( 30 );
  private final JPanel panel = new JPanel( new BorderLayout() );


  public FileEditor( final FileSetting f, final Locale locale )
  {
    super( f, locale );

    this.setting = f;
    // The field is filled before the listener is registered; a null file shows as empty text.
    show( f.value );

    final JButton browse = new JButton( "..." );
    browse.addActionListener( this );
    this.panel.add( this.field, BorderLayout.CENTER );
    this.panel.add( browse, BorderLayout.EAST );

    f.registerListener( this );
  }


  private void show( final File f )
  {
    this.field.setText( f == null ? "" : f.getPath() );
  }


  public final void actionPerformed( final ActionEvent e )
  {
    final String path = this.field.getText();
    // Empty text passes a null start path, so the chooser opens in its default directory.
    final JFileChooser chooser = new JFileChooser( path.length() == 0 ? null : path );
    chooser.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );

    if( chooser.showOpenDialog( this.panel ) == JFileChooser.APPROVE_OPTION )
    {
      // Only the field changes here; the setting keeps its old value until apply runs.
      show( chooser.getSelectedFile() );
    }
  }


  public final JComponent component()
  {
    return this.panel;
  }


  public final void apply()
  {
    // Trimming makes a path of only spaces count as empty, so it is stored as null (no file).
    final String path = this.field.getText().trim();
    this.setting.setValue( path.length() == 0 ? null : new File( path ) );
  }


  public final void reset()
  {
    // Only detaches from the setting; the text in the field is left as it is.
    this.setting.removeListener( this );
  }


  public final void propertyChange( final PropertyChangeEvent e )
  {
    show( (File)e.getNewValue() );
  }
}
