package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Makes the unit of a selected menu item the unit system's selection.
 */
final class UnitMenuItemListener implements ItemListener
{
  private final UnitMenuItem item;
  private final UnitSystem unitSystem;


  UnitMenuItemListener( final UnitMenuItem m, final UnitSystem u )
  {
    this.item = m;
    this.unitSystem = u;
  }


  /** Deselection is ignored: the newly selected item of the group reports the change. */
  public final void itemStateChanged( final ItemEvent e )
  {
    if( e.getStateChange() == ItemEvent.SELECTED )
    {
      this.unitSystem.setSelected( this.item.unit );
    }
  }
}
