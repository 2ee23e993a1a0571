/*
 * Colours table cells by whether the first-column text of their row ends with a given suffix:
 * ModelLoadPanel.redColor when it does, ModelLoadPanel.greenColor otherwise.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class SuffixHighlightRenderer extends DefaultTableCellRenderer {
    private String suffix;

    SuffixHighlightRenderer(ModelInfoPanel panel, String suffix) {
        super();
        this.suffix = suffix;
    }

    @Override
    public final Component getTableCellRendererComponent(
                                                         JTable table,
                                                         Object value,
                                                         boolean isSelected,
                                                         boolean hasFocus,
                                                         int row,
                                                         int column) {
        // The superclass sets text and selection colours first; the background set afterwards
        // replaces the selection background too.
        JComponent component =
            (JComponent) super.getTableCellRendererComponent(table,
                                                             value,
                                                             isSelected,
                                                             hasFocus,
                                                             row,
                                                             column);
        // The test reads column 0 of the row, not the rendered cell, so both columns of a row
        // share one colour; a null in column 0 would throw NullPointerException.
        if(table.getValueAt(row, 0).toString().endsWith(suffix)) {
            component.setBackground(ModelLoadPanel.redColor);
        }
        else {
            component.setBackground(ModelLoadPanel.greenColor);
        }
        
        return component;
    }
}
