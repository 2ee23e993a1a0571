package unnamed;

import java.util.Locale;

import javax.swing.JCheckBox;

/**
 * A check box whose text is the resource of a key, first in the default locale. While displayed
 * it follows changes of the default locale.
 */
public class CheckBoxBase extends JCheckBox implements Localized
{
  private final String key;


  public CheckBoxBase( final String key, final boolean selected )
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
