package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A customised table.
 * The paper space bounding box is
 * specialized to Double based cells.
 * 
 */
final class PaperSpacePointsTable extends JTable {

    PaperSpacePointsTable(ModelInfoPanel panel, TableModel dataModel) {
        super(dataModel);
    }

    /**
     * The value columns report Double. This table is built only for a valid paper box, so no "?"
     * placeholders reach these cells.
     */
    @Override
    public final Class getColumnClass(int c) {
        if (c == 0) {
            return String.class;
        }
        return Double.class;
    }

    @Override
    public final boolean isCellEditable(int arg0, int arg1) {
        return false;
    }

}
