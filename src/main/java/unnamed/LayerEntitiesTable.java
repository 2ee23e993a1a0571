package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A read-only table with String based names and Integer based counts.
 */
final class LayerEntitiesTable extends JTable {

    LayerEntitiesTable(ModelInfoPanel panel, TableModel table) {
        super(table);
    }

    /**
     * Column 0 reports String and the count column reports Integer. This decides which renderer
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
