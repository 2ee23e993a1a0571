package unnamed;

import javax.swing.JCheckBoxMenuItem;

/**
 * A check box menu item whose text is the resource of a key, first in the default locale. While
 * displayed it follows changes of the default locale.
 */
public class LocalizedCheckBoxMenuItem extends JCheckBoxMenuItem
{
  public LocalizedCheckBoxMenuItem( final String key, final boolean selected )
  {
    super( (String)null, selected );
    Localizer.follow( this, key, Messages.getDefaultLocale() );
  }
}
