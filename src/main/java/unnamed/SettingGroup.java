package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

/**
 * An ordered group of settings, edited together in one panel.
 */
public final class SettingGroup implements Setting
{
  /** The name. */
  public final String name;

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
    this.name = name;
    this.title = titled ? name : null;
    this.settings = settings.clone();
  }


  public final Iterator settings()
  {
    return Arrays.asList( this.settings ).iterator();
  }


  public final SettingEditor createEditor( final Locale locale )
  {
    return new SettingGroupEditor( this, locale );
  }
}
