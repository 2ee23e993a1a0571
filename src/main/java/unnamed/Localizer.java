package unnamed;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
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


  /**
   * Sets the button's text to the resource of <code>key</code> in locale <code>l</code>, and again
   * in each new default locale while the button is displayable.
  **/
  static void follow( final AbstractButton b, final String key, final Locale l )
  {
    final Follower f = new Follower( b, key );
    b.addHierarchyListener( f );
    f.setLocale( l );
  }


  /** Held by its button, and weakly by {@link Messages} while the button is displayable. */
  private static final class Follower implements Localized, HierarchyListener
  {
    private final AbstractButton button;
    private final String key;


    Follower( final AbstractButton b, final String key )
    {
      this.button = b;
      this.key = key;
    }


    public void setLocale( final Locale l )
    {
      this.button.setLocale( l );
      apply( this.button, this.key, l );
    }


    public Locale getLocale()
    {
      return this.button.getLocale();
    }


    public void hierarchyChanged( final HierarchyEvent e )
    {
      if( (e.getChangeFlags() & HierarchyEvent.DISPLAYABILITY_CHANGED) != 0 )
      {
        if( this.button.isDisplayable() )
        {
          Messages.addLocalizationChangeListener( this );
        }
        else
        {
          Messages.removeLocalizationChangeListener( this );
        }
      }
    }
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
