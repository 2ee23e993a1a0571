/*
 * Edits a StringSetting in a 40-column text field. It writes the text to the setting on apply and
 * follows changes made elsewhere until reset stops the listening.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JTextField;

final class StringEditor extends SettingEditorBase
  implements PropertyChangeListener
{
  private final StringSetting setting;
  private final JTextField field;


  public StringEditor( final StringSetting p, final Locale locale )
  {
    super( p, locale );
    
    this.setting = p;
    this.field = new JTextField( p.value, 40 );

    p.registerListener( this );
  }
  
  
  public final JComponent component()
  {
    return this.field;
  }
  
  
  public final void apply()
  {
    this.setting.setValue( this.field.getText() );
  }


  public final void propertyChange( final PropertyChangeEvent e )
  {
    // The text is replaced only when it differs, so the echo of this editor's own apply leaves the
    // field untouched.
    if( !this.field.getText().equals( e.getNewValue().toString() ) )
    {
      this.field.setText( e.getNewValue().toString() );
    }
  }
  
  
  public final void reset()
  {
    this.setting.removeListener( this );
  }
}
