/*
 * Read-only table for bounds rows: column 0 reports String and the other columns report Object,
 * because numbers and "?" placeholders share the same columns.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

final class ModelPointsTable extends JTable {

    ModelPointsTable(ModelInfoPanel panel, TableModel dataModel) {
        super(dataModel);
    }

    @Override
    public final Class getColumnClass(int c) {
        if (c == 0) {
            return String.class;
        }
        return Object.class;
    }

    @Override
    public final boolean isCellEditable(int arg0, int arg1) {
        return false;
    }

}
