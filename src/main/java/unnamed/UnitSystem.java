package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * A Setting that holds the value of a unit.
**/
public final class UnitSystem extends BaseSetting
  implements PreferenceSetting
{
  /**
   * Creates a unit setting with the specified properties.
   * @param selected the default selected unit.
   * @param name the name.
   * @param id the identifier.
   * @param units the unit choices.
  **/
  public UnitSystem( 
    final UnitChoice selected, 
    final String name, final String id, final UnitChoice... units )
  {
    super( name, id );
    
    // Copies the given units, so later changes to the source do not affect this list.
    this.units = new ArrayList( AppParameters.toList( units ) );
    this.selected = selected;
  }


  private UnitSystem( 
    final UnitChoice selected, 
    final String name, final String id, final Collection units )
  {
    super( name, id );
    
    this.units = new ArrayList( units );
    this.selected = selected;
  }

  
  public UnitSystem( final UnitChoice selected, 
    final String name, final String id,
    final UnitComparator comparator, final Collection units )
  {
    this( selected, name, id, units );
    // Only this constructor sets a comparator. Without one, editors keep the list order.
    this.comparator = comparator;
  }
  
  
  /**
   * Gets the unit items to select from.
  **/
  public final List units;
  
  
  /**
   * Gets the currently selected unit.
   * No listener is notified if this is set.
   * @see #setSelected( UnitChoice )
  **/
  public UnitChoice selected;
  
  
  UnitComparator comparator;


  /**
   * The first unit whose load succeeds becomes the selection. If none succeeds, the selection is
   * left as it was.
   */
  public final void load( final Preferences p )
  {
    for( final UnitChoice unit : (List<UnitChoice>)this.units )
    {
      if( unit.load( p, this.key ) )
      {
        setSelected( unit );
        break;
      }
    }
  }


  /**
   * Only the selected unit writes under this setting's key.
   */
  public final void save( final Preferences p )
  {
    this.selected.save( p, this.key );
  }


  public final SettingEditor createEditor( final Locale locale )
  {
    return new UnitSystemEditor( this, locale );
  }

  
  /**
   * Uses equals, unlike the editors and menu items, which match units by identity.
   */
  final void setSelected( final UnitChoice u )
  {
    if( !u.equals( this.selected ) )
    {
      final UnitChoice old = this.selected;
      this.selected = u;
      this.fireChange( this.key, old, u );
    }
  }
}
