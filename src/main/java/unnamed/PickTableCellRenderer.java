/*
 * Renders both pick tables. Icon values are shown as icons without text, and column 2 is coloured
 * with the panel's highlight colour when the row has an attribute source or its string is longer
 * than 50 characters or holds a line break.
 */
package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

final class PickTableCellRenderer extends DefaultTableCellRenderer {

    PickTableCellRenderer(PickResultsPanel pickResultsPanel) {
    }

    @Override
    public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, int row, int column) {
        final DefaultTableCellRenderer renderer = (DefaultTableCellRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The model must be a PickResultTableModel, because its row is asked for an attribute
        // source.
        boolean markRed = column == 2
                && ((PickResultTableModel) table.getModel()).getRow(row).getAttributeSource() != null;
        if (value instanceof Icon) {
            renderer.setIcon((Icon) value);
            // Clears the text the superclass set from the icon's toString.
            renderer.setText("");
        }
        else {
            String text;
            if (column == 2
                    && value instanceof String
                    && ((text = value.toString()).length() > 50 || text.indexOf('\n') >= 0)) {
                markRed = true;
            }
            renderer.setIcon(null);
        }
        if (markRed) {
            renderer.setForeground(PickResultsPanel.highlightColor);
        }
        else {
            // Unmarked cells reset the colour, because this single renderer component is reused
            // for every cell.
            renderer.setForeground(table.getForeground());
        }
        return renderer;
    }


}
