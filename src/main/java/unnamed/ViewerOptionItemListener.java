package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ViewerOptionItemListener implements ItemListener
{
  private ViewerOptionMenuItem menuItem;


  ViewerOptionItemListener( final ViewerOptionMenuItem m )
  {
    this.menuItem = m;
  }


  /**
   * Writes the check state back into the setting. setValue ignores a value that has not changed.
   */
  public final void itemStateChanged( final ItemEvent event )
  {
    this.menuItem.options.setValue( this.menuItem.isSelected() );
  }
}
