/*
 * Copies the menu item's selection into its BooleanSetting on every item state change, the other
 * direction from BooleanMenuItem's property listener.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class BooleanMenuItemListener implements ItemListener
{
  private BooleanMenuItem menuItem;


  BooleanMenuItemListener( final BooleanMenuItem m )
  {
    this.menuItem = m;
  }


  public final void itemStateChanged( final ItemEvent event )
  {
    this.menuItem.setting.setValue( this.menuItem.isSelected() );
  }
}
