package unnamed;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.KeyStroke;

/**
 * Helpers that turn resource texts into what Swing components and actions need.
 */
final class Localizer
{
  private Localizer()
  {
  }


  /** Sets the button's text to the resource of <code>key</code>, in locale <code>l</code>. */
  static void apply( final AbstractButton b, final String key, final Locale l )
  {
    b.setText( Messages.getString( key, l ) );
  }


  /** Registers <code>c</code> with {@link Messages} while it is displayable, so it follows the default locale. */
  static <C extends Component & Localized> void follow( final C c )
  {
    c.addHierarchyListener( e -> {
      if( (e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 )
      {
        if( c.isDisplayable() )
        {
          Messages.addLocalizationChangeListener( c );
        }
        else
        {
          Messages.removeLocalizationChangeListener( c );
        }
      }
    } );
  }


  /**
   * Converts an accelerator text such as "Ctrl-C" or "Ctrl+Shift-F5" into a key stroke.
   * @throws IllegalArgumentException if the text names no key stroke.
  **/
  static KeyStroke keyStroke( final String text )
  {
    final String[] parts = text.trim().split( "[-+ ]+" );
    final StringBuilder sb = new StringBuilder();

    for( int i = 0; i < parts.length - 1; i++ )
    {
      sb.append( parts[i].toLowerCase( Locale.ROOT ) ).append( ' ' );
    }
    sb.append( parts[parts.length - 1].toUpperCase( Locale.ROOT ) );

    final KeyStroke k = KeyStroke.getKeyStroke( sb.toString() );

    if( k == null )
    {
      throw new IllegalArgumentException( "No key stroke: " + text );
    }
    return k;
  }


  /** Converts a mnemonic text such as "C" into the key code of its first character. */
  static Integer mnemonic( final String text )
  {
    return Integer.valueOf( KeyEvent.getExtendedKeyCodeForChar( text.charAt( 0 ) ) );
  }
}
