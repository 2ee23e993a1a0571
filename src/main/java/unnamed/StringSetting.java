/*
 * Keeps a text setting in step with java.util.prefs: load reads the stored text through setValue,
 * save writes the text or removes its key, and createEditor returns a StringEditor for the
 * setting.
 */
package unnamed;

import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * A setting holding a text.
 */
public final class StringSetting extends BaseSetting
{
  public String value;


  public StringSetting( final String name, final String id, final String v )
  {
    super( name, id );

    this.value = v;
  }


  /** A missing key keeps the current text. */
  public final void load( final Preferences p )
  {
    setValue( p.get( this.key, this.value ) );
  }


  /** A null text removes the key. */
  public final void save( final Preferences p )
  {
    if( this.value == null )
    {
      p.remove( this.key );
    }
    else
    {
      p.put( this.key, this.value );
    }
  }


  public final SettingEditor createEditor( final Locale locale )
  {
    return new StringEditor( this, locale );
  }


  public final void setValue( final String s )
  {
    // A change fires only when the text really differs: null matches only null, and equal strings
    // fire nothing.
    if( s != null ? !s.equals( this.value ) : this.value != null )
    {
      final String old = this.value;
      this.value = s;
      fireChange( this.key, old, s );
    }
  }
}
