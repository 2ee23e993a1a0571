package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Base of the editors of single settings. The texts come from the setting's label key: the key
 * itself gives label and title, the key with "Tooltip" appended gives the optional tool tip.
 */
public abstract class SettingEditorBase implements SettingEditor
{
  private final BaseSetting setting;
  protected final Locale locale;


  protected SettingEditorBase( final BaseSetting setting, final Locale locale )
  {
    this.setting = setting;
    this.locale = locale;
  }


  public String label()
  {
    return this.setting.label == null ? null : Messages.getString( this.setting.label, this.locale );
  }


  public String title()
  {
    return label();
  }


  public String toolTip()
  {
    if( this.setting.label == null )
    {
      return null;
    }
    try
    {
      return Messages.getString( this.setting.label + "Tooltip", this.locale );
    }
    catch( MissingResourceException e )
    {
      // a tool tip is optional
      return null;
    }
  }
}
