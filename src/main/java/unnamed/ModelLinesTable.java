package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A read-only table.
 * The first column holds Strings,
 * all other cells are Integer based.
 * 
 */
final class ModelLinesTable extends JTable {

    ModelLinesTable(ModelInfoPanel panel, TableModel dataModel) {
        super(dataModel);
    }

    /**
     * Column 0 reports String and every other column reports Integer. This decides which renderer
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
