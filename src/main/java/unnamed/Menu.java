package unnamed;

import javax.swing.JMenu;

/**
 * A menu whose text is the resource of a key, first in the default locale. While displayed it
 * follows changes of the default locale.
 */
public class Menu extends JMenu
{
  public Menu( final String key )
  {
    Localizer.follow( this, key, Messages.getDefaultLocale() );
  }
}
