package unnamed;

import java.awt.Color;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JMenuItem;

/**
 * A variant of {@link Setting} that ensures that the value is a color.
 * @see ColorEditor
 * @see ColorMenuItem
**/
public final class ColorSetting extends BaseSetting implements PreferenceSetting
{
  /**
   * Creates a color setting with the specified properties.
   * @param name the name.
   * @param id the identifier.
   * @param c the default color, or <code>null</code>.
   * @param alpha <code>true</code> if the alpha component should be editable.
  **/
  public ColorSetting( 
    final String name, final String id, final Color c, final boolean alpha )
  {
    super( name, id );

    this.value = c;
    this.alpha = alpha;
  }
  
  
  /**
   * Creates a color setting with the specified properties.
   * The alpha component is not editable.
   * @param name the name.
   * @param id the identifier.
   * @param c the default color, or <code>null</code>.
  **/
  public ColorSetting( 
    final String name, final String id, final Color c )
  {
    this( name, id, c, false );
  }

  
  /**
   * The color, or <code>null</code>.
   */
  public Color value;
  
  
  /**
   * <code>true</code> if the alpha component is editable.
  **/
  private boolean alpha;

  
  public final void load( final Preferences prefs )
  {
    // With no stored key, the current color's ARGB is used. Either way load always sets a color
    // that is not null; the stored alpha is kept.
    setValue( 
      new Color( prefs.getInt( this.key, 
        this.value != null ? this.value.getRGB() : 0 ), true ) );
  }


  public final void save( final Preferences p )
  {
    // A null color removes the key, so a later load keeps the current color.
    if( this.value == null )
    {
      p.remove( this.key );
    }
    else
    {
      p.putInt( this.key, this.value.getRGB() );
    }
  }


  public final SettingEditor createEditor( final Locale locale )
  {
    return new ColorEditor( this, locale, this.alpha );
  }

  
  public final void setValue( final Color c )
  {
    // Null-aware comparison: null to null does not fire, null to a color fires, and equal colors
    // do not fire.
    if( c != null ? !c.equals( this.value ) : this.value != null )
    {
      final Color old = this.value;
      this.value = c;
      this.fireChange( this.key, old, c );
    }
  }


  /**
   * Creates a menu item for this color setting.
   * @param locale the particular locale for which the menu should be used.
  **/  
  public final JMenuItem createMenuItem( final String name, 
    final Color c, final Locale locale )
  {
    return new ColorMenuItem( this, name, c, locale );
  }
}
