package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * An ordered group of settings, edited together in one panel and stored together: load and save
 * go to every member that is kept in the preferences, nested groups included.
 */
public final class SettingGroup implements Setting, PreferenceSetting
{
  /** The resource key of the group's title, or <code>null</code> for an untitled group. */
  public String title;

  private final Setting[] settings;


  /**
   * @param name the name.
   * @param titled <code>true</code> if the name is also the resource key of a title.
   * @param settings the settings, in display order.
  **/
  public SettingGroup( final String name, final boolean titled, final Setting[] settings )
  {
    this.title = titled ? name : null;
    this.settings = settings.clone();
  }


  public final Iterator settings()
  {
    return Arrays.asList( this.settings ).iterator();
  }


  public final void load( final Preferences p )
  {
    for( int i = 0; i < this.settings.length; i++ )
    {
      if( this.settings[i] instanceof PreferenceSetting )
      {
        ((PreferenceSetting)this.settings[i]).load( p );
      }
    }
  }


  public final void save( final Preferences p )
  {
    for( int i = 0; i < this.settings.length; i++ )
    {
      if( this.settings[i] instanceof PreferenceSetting )
      {
        ((PreferenceSetting)this.settings[i]).save( p );
      }
    }
  }


  public final SettingEditor createEditor( final Locale locale )
  {
    return new SettingGroupEditor( this, locale );
  }
}
