/*
 * Menu item that offers one fixed color for a ColorSetting. Choosing it sets the setting to that
 * color. While the item is shown, it listens to the setting and disables itself when the setting
 * already holds its color.
 */
package unnamed;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

final class ColorMenuItem extends LocalizedMenuItem
  implements PropertyChangeListener
{
  Color color;
  final ColorSetting setting;

  
  public ColorMenuItem( final ColorSetting p, final String name,
    final Color c, final Locale locale )
  {
    super( name, locale );
  
    this.setting = p;
    this.color   = c;
    
    this.setIcon( ColorEditor.colorIcon( c ) );

    addActionListener( new ColorMenuItemListener( this, p ) );
  }


  public final void propertyChange( final PropertyChangeEvent e )
  {
    updateEnabled( (Color)e.getNewValue() );
  }


  private void updateEnabled( final Color c )
  {
    // A null setting value compares unequal, so the item stays enabled.
    this.setEnabled( !this.color.equals( c ) );    
  }


  @Override public final void addNotify()
  {
    super.addNotify();

    // The item registers first and then syncs, so a change made while it was not shown is still
    // reflected.
    this.setting.addListener( this );
    
    updateEnabled( this.setting.value );
  }
  

  @Override public final void removeNotify()
  {
    super.removeNotify();

    this.setting.removeListener( this );
  }
}
