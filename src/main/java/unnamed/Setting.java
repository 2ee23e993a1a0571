package unnamed;

import java.util.Locale;

/**
 * A value, or a group of values, that the user can edit.
 */
public interface Setting
{
  /**
   * Creates an editor for this setting.
   * @param locale the locale of the editor's texts.
  **/
  public SettingEditor createEditor( Locale locale );
}
