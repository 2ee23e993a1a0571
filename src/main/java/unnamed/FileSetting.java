package unnamed;

import java.io.File;
import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * A {@link Setting} that ensures that the value is a {@link java.io.File}.
**/
public final class FileSetting extends BaseSetting
{
  /**
   * Creates a file setting with the specified properties.
   * @param name the name.
   * @param id the identifier.
   * @param f the default file, or <code>null</code> for no default file.
  **/
  public FileSetting( final String name, final String id, final File f )
  {
    super( name, id );

    this.value = f;
  }

  
  /**
   * The file, or <code>null</code>.
   */
  public File value;
  
  
  public final void load( final Preferences p )
  {
    // A missing key leaves the current file unchanged.
    final String path = p.get( this.key, null );

    if( path != null )
    {
      setValue( new File( path ) );
    }
  }
  

  public final void save( final Preferences prefs )
  {
    // A null file removes the key, so the next load keeps the default.
    if( this.value == null )
    {
      prefs.remove( key );
    }
    else
    {
      prefs.put( key, this.value.getPath() );
    }
  }


  public final SettingEditor createEditor( final Locale locale )
  {
    return new FileEditor( this, locale );
  }

  
  public final void setValue( final File f )
  {
    // Fires only on a real change. Null to null and equal paths do nothing.
    if( f != null ? !f.equals( this.value ) : this.value != null )
    {
      final File old = this.value;
      this.value = f;
      this.fireChange( this.key, old, f );
    }
  }
}
