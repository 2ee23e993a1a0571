package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps a check box menu item in step with a BooleanSetting value while the item is part of a
 * displayed hierarchy.
 */
final class BooleanMenuItem extends LocalizedCheckBoxMenuItem
  implements PropertyChangeListener
{
  final BooleanSetting setting;


  public BooleanMenuItem( final BooleanSetting o )
  {
    super( o.label, o.value );
  
    this.setting = o;
  
    addItemListener( new BooleanMenuItemListener( this ) );
  }
  
  
  public final void propertyChange( final PropertyChangeEvent e )
  {
    setSelected( ((Boolean)e.getNewValue()).booleanValue() );
  }


  /**
   * The listener exists only while the item is displayed. Selection is synced again here because
   * changes made while detached were missed.
   */
  @Override public final void addNotify()
  {
    super.addNotify();

    this.setting.addListener( this );

    setSelected( this.setting.value );
  }


  @Override public final void removeNotify()
  {
    super.removeNotify();

    this.setting.removeListener( this );
  }
}
