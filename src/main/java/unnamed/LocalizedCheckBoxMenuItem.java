package unnamed;

import java.util.Locale;

import javax.swing.JCheckBoxMenuItem;

/**
 * A check box menu item whose text is the resource of a key, first in the default locale. While
 * displayed it follows changes of the default locale.
 */
public class LocalizedCheckBoxMenuItem extends JCheckBoxMenuItem implements Localized
{
  private final String key;


  public LocalizedCheckBoxMenuItem( final String key, final boolean selected )
  {
    super( (String)null, selected );
    this.key = key;
    setLocale( Messages.getDefaultLocale() );
    Localizer.follow( this );
  }


  @Override public void setLocale( final Locale l )
  {
    super.setLocale( l );
    Localizer.apply( this, this.key, l );
  }
}
