/*
 * Renders combo entries as the default list renderer does, and adds each entry's description in
 * the renderer's locale as its tool tip. The editor argument is not stored.
 */
package unnamed;

import java.awt.Component;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JList;

final class UnitSystemRenderer extends DefaultListCellRenderer
{
  private Locale locale;
  
  
  UnitSystemRenderer( final UnitSystemEditor e, final Locale l )
  {
    super();

    this.locale = l;
  }


  @Override public final Component getListCellRendererComponent( 
    final JList list, final Object  value,
    final int index, final boolean isSelected, final boolean cellHasFocus )
  {
    final JComponent c = 
      (JComponent)super.getListCellRendererComponent( 
        list, value, index, isSelected, cellHasFocus );

    // A null value, such as the display cell of a combo with nothing selected, gets no tool tip.
    if( value != null )
    {
      // Entries are LocalizedUnit objects, which implement UnitChoice, so the cast holds.
      c.setToolTipText( ((UnitChoice)value).description( this.locale ) );
    }

    return c;
  }
}
