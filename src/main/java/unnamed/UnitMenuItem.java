package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JRadioButtonMenuItem;

/**
 * A menu item that represents a unit.
 * The item is selected if and only if the unit is set to the unit
 * setting's property value.
 * @see UnitSystem
**/
public final class UnitMenuItem extends JRadioButtonMenuItem
  implements PropertyChangeListener, Localized
{
  /**
   * The represented unit.
  **/
  final UnitChoice unit;
  final UnitSystem unitSystem;
  

  /**
   * Creates a unit menu item for a given unit system.
   * @param u the unit system that this menu item resembles a unit from.
   * @param unit the unit this menu item represents.
   * @param locale the locale for which the item's text and tool tip text
   *        will be shown.
  **/  
  public UnitMenuItem( final UnitSystem u, final UnitChoice unit, final Locale locale )
  {
    // Starts selected only if this exact unit object is the current selection.
    super( unit.name( locale ), unit == u.selected );
    
    this.unitSystem = u;
    super.setToolTipText( unit.description( locale ) );
    u.registerListener( this );
    this.unit = unit;
    
    addItemListener( new UnitMenuItemListener( this, u ) );
  }


  public final void propertyChange( final PropertyChangeEvent e )
  {
    // Identity comparison: an equal but different unit object deselects this item.
    setSelected( this.unit == e.getNewValue() );
  }


  /**
   * Listens for locale changes and for the setting only while displayed. A selection made while
   * detached is picked up here, but only to select, never to deselect.
   */
  @Override public final void addNotify()
  {
    Messages.addLocalizationChangeListener( this );
    super.addNotify();
    this.unitSystem.addListener( this );

    if( this.unit == this.unitSystem.selected )
    {
      setSelected( true );
    }
  }


  @Override public final void removeNotify()
  {
    Messages.removeLocalizationChangeListener( this );
    super.removeNotify();
    this.unitSystem.removeListener( this );
  }


  /**
   * Rebuilds the text and tooltip in the new locale, so both stay in step with the unit.
   */
  @Override public final void setLocale( final Locale locale )
  {
    super.setLocale( locale );
    super.setText( this.unit.name( locale ) );
    super.setToolTipText( this.unit.description( locale ) );
  }
}
