/*
 * Builds one panel for a whole setting group. For each setting it creates that setting's editor,
 * registers it with the base class and lays it out in a two-column grid. A setting with a label
 * gets a label cell followed by its editor in the same row. A setting without a label gets a
 * full-width row, bordered with its title when it has one.
 */
package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

final class SettingGroupEditor extends GroupEditorBase
{
  private JPanel panel;
  
  
  public SettingGroupEditor( final SettingGroup g, final Locale locale )
  {
    super( g.title, locale );

    final GridBagLayout grid = new GridBagLayout();
    final GridBagConstraints c = new GridBagConstraints();
    // One constraints object is shared and changed for every row, so gridwidth, fill and anchor
    // are set again before each cell is added.
    c.ipadx = 4;
    c.ipady = 4;
    c.insets = new Insets( 6, 4, 6, 4 );

    this.panel = new JPanel( grid );

    for( final Iterator it = g.settings(); it.hasNext(); )
    {
      final Setting setting = (Setting)it.next();
      final SettingEditor editor = 
        setting.createEditor( locale );

      addEditor( editor );

      String groupTitle;
      final String label = editor.label();

      if( label != null )
      {
        final JLabel l = 
          new JLabel( Messages.format( "valueNameFormat", label ) );
        // RELATIVE makes the label the next-to-last cell, so the editor added with REMAINDER below
        // ends the same row.
        c.gridwidth = GridBagConstraints.RELATIVE;
        c.fill   = GridBagConstraints.HORIZONTAL;
        c.anchor = GridBagConstraints.NORTHWEST;
        grid.setConstraints( l, c );
        this.panel.add( l );

        l.setToolTipText( editor.toolTip() );
        c.anchor = GridBagConstraints.NORTHEAST;
      }
      else
      {
        c.anchor = GridBagConstraints.NORTHWEST;
      }

      c.gridwidth = GridBagConstraints.REMAINDER;
      c.fill = GridBagConstraints.BOTH;
      final JComponent ec = editor.component();
      grid.setConstraints( ec, c );
      this.panel.add( ec );

      // The title border is used only when there is no label, following the SettingEditor rule
      // that the title shows only in that case.
      if( label == null && ( groupTitle = editor.title() ) != null )
      {
        ec.setBorder( BorderFactory.createTitledBorder( groupTitle ) );
      }

      ec.setToolTipText( editor.toolTip() );
    }
  }


  public final JComponent component()
  {
    return this.panel;
  }
}
