package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that sets the color setting to the menu item's
 * value on <code>actionPerformed</code>.
**/
final class ColorMenuItemListener implements ActionListener
{
  private ColorMenuItem item;


  ColorMenuItemListener( final ColorMenuItem m, final ColorSetting p )
  {
    this.item = m;
  }
  

  public final void actionPerformed( final ActionEvent e )
  {
    this.item.setting.setValue( this.item.color );
  }
}
