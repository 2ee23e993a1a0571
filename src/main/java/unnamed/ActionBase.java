package unnamed;

import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * An action whose properties come from the resources <code>name-NAME[ACTION]</code>,
 * <code>-TTT</code> (tool tip), <code>-DESCR</code>, <code>-ACCEL</code> ("Ctrl-C"),
 * <code>-MNEMO</code> ("C") and <code>-ICON</code> (a class path). A missing resource leaves its
 * property unset. The action follows changes of the default locale.
 */
public abstract class ActionBase extends AbstractAction implements Localized
{
  /** The resource key prefix. */
  private final String name;
  private Locale locale;


  protected ActionBase( final String name )
  {
    this( name, Messages.getDefaultLocale() );
  }


  protected ActionBase( final String name, final Locale locale )
  {
    this.name = name;
    setLocale( locale );
    Messages.addLocalizationChangeListener( this );
  }


  public void setLocale( final Locale l )
  {
    this.locale = l;
    putValue( NAME, text( "NAME" ) );
    putValue( SHORT_DESCRIPTION, text( "TTT" ) );
    putValue( LONG_DESCRIPTION, text( "DESCR" ) );
    final String accel = text( "ACCEL" );
    putValue( ACCELERATOR_KEY, accel == null ? null : Localizer.keyStroke( accel ) );
    final String mnemo = text( "MNEMO" );
    putValue( MNEMONIC_KEY, mnemo == null ? null : Localizer.mnemonic( mnemo ) );
    final String icon = text( "ICON" );
    final URL url = icon == null ? null : AppParameters.getResource( icon );
    putValue( SMALL_ICON, url == null ? null : new ImageIcon( url ) );
  }


  public Locale getLocale()
  {
    return this.locale;
  }


  /** @return the resource <code>name-PART[ACTION]</code>, or <code>null</code> if it is missing. */
  private String text( final String part )
  {
    try
    {
      return Messages.getString( this.name + '-' + part + "[ACTION]", this.locale );
    }
    catch( MissingResourceException e )
    {
      return null;
    }
  }
}
