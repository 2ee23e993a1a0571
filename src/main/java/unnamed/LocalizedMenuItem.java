package unnamed;

import java.util.Locale;

import javax.swing.JMenuItem;

/**
 * A menu item whose text is the resource of a key. While displayed it follows changes of the
 * default locale.
 */
public class LocalizedMenuItem extends JMenuItem implements Localized
{
  private final String key;


  public LocalizedMenuItem( final String key, final Locale locale )
  {
    this.key = key;
    setLocale( locale );
    Localizer.follow( this );
  }


  @Override public void setLocale( final Locale l )
  {
    super.setLocale( l );
    Localizer.apply( this, this.key, l );
  }
}
