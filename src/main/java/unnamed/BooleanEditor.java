package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

/**
 * Edits a boolean option with a check box that carries the option's label itself.
 */
final class BooleanEditor extends SettingEditorBase
  implements PropertyChangeListener
{
  private final BooleanSetting setting;
  private final JCheckBox box;


  public BooleanEditor( final BooleanSetting o, final Locale locale )
  {
    super( o, locale );

    this.setting = o;
    this.box = new JCheckBox( super.label(), o.value );

    o.registerListener( this );
  }


  /** The check box shows the label, so no separate label or title is needed. */
  @Override public final String label()
  {
    return null;
  }


  @Override public final String title()
  {
    return null;
  }


  public final JComponent component()
  {
    return this.box;
  }


  public final void apply()
  {
    this.setting.setValue( this.box.isSelected() );
  }


  public final void reset()
  {
    this.setting.removeListener( this );
  }


  public final void propertyChange( final PropertyChangeEvent e )
  {
    this.box.setSelected( ((Boolean)e.getNewValue()).booleanValue() );
  }
}
