/*
 * Edits a NumericSetting with a spinner bounded by the setting's minimum, maximum and step. It
 * listens to the setting to follow changes made elsewhere. It writes back on apply, or on every
 * spinner change when live update is on. reset stops the listening.
 */
package unnamed;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

final class SpinnerEditor extends SettingEditorBase
  implements PropertyChangeListener
{
  private JSpinner spinner;
  private NumericSetting setting;


  public SpinnerEditor( final NumericSetting p, 
    final Locale locale, final boolean liveUpdate )
  {
    super( p, locale );

    this.setting = p;

    // SpinnerNumberModel needs Comparable bounds; DoubleSetting supplies Double objects.
    this.spinner = new JSpinner( 
      new SpinnerNumberModel( p.value(),
        (Comparable)p.minimum(),
        (Comparable)p.maximum(), p.step() ) );

    // limit overly wide spinners
    final Dimension size = spinner.getPreferredSize();

    // A preferred width above 1000 pixels is cut to 100, keeping the height.
    if( size.width > 1000 )
    {
      spinner.setPreferredSize( new Dimension( 100, size.height ) );
    }

    p.registerListener( this );

    if( liveUpdate )
    {
      this.spinner.addChangeListener( new SpinnerChangeListener( this ) );
    }
  }


  public final JComponent component()
  {
    return this.spinner;
  }


  public final void apply()
  {
    this.setting.setValue( (Number)this.spinner.getValue() );
  }


  public final void reset()
  {
    this.setting.removeListener( this );
  }


  public final void propertyChange( final PropertyChangeEvent e )
  {
    final Object newValue = e.getNewValue();

    // Skipping an equal value avoids setting the spinner again, which with live update would call
    // apply once more.
    if( !newValue.equals( this.spinner.getValue() ) )
    {
      this.spinner.setValue( newValue );
    }
  }
}
