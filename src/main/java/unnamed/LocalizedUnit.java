/*
 * Wraps a UnitChoice with a fixed locale so that toString gives the unit's name in that locale,
 * which is the text a combo box shows. Every other method passes straight to the wrapped unit.
 */
package unnamed;

import java.util.Locale;
import java.util.prefs.Preferences;

final class LocalizedUnit implements UnitChoice
{
  /**
   * Package visible so that UnitSystemEditor.apply can recover the wrapped choice from the
   * selected entry.
   */
  final UnitChoice unit;
  private final Locale locale;
  
  
  public LocalizedUnit( final UnitChoice u, final Locale l )
  {
    this.unit   = u;
    this.locale = l;
  }


  public final String name( final Locale l )
  {
    return this.unit.name( l );
  }

  
  public final String description( final Locale l )
  {
    return this.unit.description( l );
  }


  public final void save( final Preferences prefs, final String key )
  {
    this.unit.save( prefs, key );
  }


  public final boolean load( final Preferences prefs, final String key )
  {
    return this.unit.load( prefs, key );
  }
  
 
  public final Object value()
  {
    return this.unit.value();
  }


  @Override public final String toString()
  {
    return this.unit.name( this.locale );
  }
}
