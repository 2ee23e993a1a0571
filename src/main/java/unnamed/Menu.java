package unnamed;

import java.util.Locale;

import javax.swing.JMenu;

/**
 * A menu whose text is the resource of a key, first in the default locale. While displayed it
 * follows changes of the default locale.
 */
public class Menu extends JMenu implements Localized
{
  private final String key;


  public Menu( final String key )
  {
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
