package unnamed;

import java.util.Locale;

import javax.swing.JMenuItem;

/**
 * A menu item whose text is the resource of a key. While displayed it follows changes of the
 * default locale.
 */
public class LocalizedMenuItem extends JMenuItem
{
  public LocalizedMenuItem( final String key, final Locale locale )
  {
    Localizer.follow( this, key, locale );
  }
}
