/*
 * Holds one boolean preference and notifies listeners when it changes. load reads the stored value
 * through setValue, save writes the field, and editors and menu items bind to it.
 */
package unnamed;

import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JMenuItem;

public final class BooleanSetting extends BaseSetting implements PreferenceSetting
{
	public boolean value;

	
	public BooleanSetting( final String name, final String id, final boolean v )
	{
		super( name, id );
		this.value = v;
	}
	
	
  public final void load( final Preferences p )
  {
  	// When the key is absent, the current value is the fallback, so nothing changes and nothing
  	// fires.
  	this.setValue( p.getBoolean( this.key, this.value ) );
  }


  public final void save( final Preferences p )
  {
  	p.putBoolean( this.key, this.value );
  }


  public final SettingEditor createEditor( final Locale l )
  {
  	return new BooleanEditor( this, l );
  }


  public final void setValue( final boolean v )
  {
  	// Firing only on a real change stops the round trip in which a bound menu item's setSelected
  	// leads back here with the same value.
  	if( this.value != v )
  	{
  		final boolean old = this.value;
  		this.value = v;

  		this.changeSupport.firePropertyChange( this.key, old, v );
  	}
  }


  
  
  public final JMenuItem createMenuItem( final Locale locale )
  {
  	final BooleanMenuItem item = new BooleanMenuItem( this );
  	item.setLocale( locale );
  	return item;
  }
}
