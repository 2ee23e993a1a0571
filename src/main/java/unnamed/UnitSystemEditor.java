/*
 * Shows a UnitSystem's units in a combo box and selects the current unit. When the system has a
 * comparator, the units are sorted by it in the editor's locale. apply sets the system to the
 * chosen entry's unit.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public final class UnitSystemEditor extends SettingEditorBase
{
  private final UnitSystem unitSystem;
  private JComboBox combo;


  public UnitSystemEditor( UnitSystem u, Locale locale )
  {
    super( u, locale );

    this.unitSystem = u;

    // Sorting a copy leaves the system's own list order unchanged.
    List units = new ArrayList( Collections.unmodifiableList( u.units ) );

    if( u.comparator != null )
    {
      u.comparator.setLocale( locale );

      // sort items
      Collections.sort( units, u.comparator );
    }

    DefaultComboBoxModel model = new DefaultComboBoxModel();
    UnitChoice current   = u.selected;
    // Starts at the last index, so if the current unit is not in the list, the last entry is
    // selected. An empty list gives -1 and no selection.
    int selectIndex = units.size()-1;

    for( int i = 0; i < units.size(); i++ )
    {
      // Matches by identity, whereas UnitSystem.setSelected compares with equals.
      if( units.get( i ) == current )
      {
        selectIndex = i;
      }

      model.addElement( 
        new LocalizedUnit( (UnitChoice)units.get( i ), locale ) );
    }

    this.combo = new JComboBox( model );

    if( selectIndex >= 0 )
    {
      this.combo.setSelectedIndex( selectIndex );
    }

    this.combo.setRenderer( new UnitSystemRenderer( this, locale ) );
  }


  public final JComponent component()
  {
    return this.combo;
  }


  public final void apply()
  {
    LocalizedUnit d = (LocalizedUnit)this.combo.getSelectedItem();
    this.unitSystem.setSelected( d.unit );
  }


  public final void reset()
  {
    // nothing to do here
  }
}
