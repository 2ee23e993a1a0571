package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table that lists entity names and entity counts.
 * Names are based on String, counts based on
 * Integer.
 */
final class LayerCountTable extends JTable {

    LayerCountTable(ModelInfoPanel panel, TableModel table) {
        super(table);
    }

    /**
     * Column 0 reports String, and every count column reports Integer. This decides which renderer
     * JTable picks for each column.
     */
    @Override
    public final Class getColumnClass(int c) {
        if (c == 0) {
            return String.class;
        }
        return Integer.class;
    }

    @Override
    public final boolean isCellEditable(int arg0, int arg1) {
        return false;
    }

}
