/*
 * Mouse handler for the pick-result table that opens long values in a modal dialog. A click in the
 * third column (index 2) on a String value longer than 50 characters or containing a line break
 * opens a scrollable text area titled with the row's name, closed by an OK button. Other clicks do
 * nothing.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.table.TableColumnModel;

final class TableCellClickHandler extends MouseAdapter {
  @Override
  public final void mouseClicked(MouseEvent e) {
    JTable jTable = (JTable)e.getComponent();
    TableColumnModel tableColumnModel = jTable.getColumnModel();
    // getColumnIndexAtX gives -1 when x lies outside every column.
    int i = tableColumnModel.getColumnIndexAtX(e.getX());
    // The row is y divided by the fixed row height, so y 47 with height 16 gives row 2; this
    // assumes every row has the same height.
    int j = e.getY() / jTable.getRowHeight();
    if (j < jTable.getRowCount() && j >= 0) {
      if (i == 2) {
        PickResultTableModel pickResultTableModel = (PickResultTableModel)jTable.getModel();
        Object object = pickResultTableModel.getValueAt(j, i);
        if (object instanceof String) {
          String str = object.toString();
          // long or multi-line values are shown in a separate dialog
          if (str.length() > 50 || str.indexOf('\n') >= 0) {
            PlotSettingsSource plotSettingsSource = pickResultTableModel.getRow(j);
            JDialog jDialog = PickResultsPanel.createDialog(jTable);
            jDialog.setTitle(plotSettingsSource.getName());
            // Being modal, setVisible blocks until the dialog is disposed, which closing it does.
            jDialog.setModal(true);
            jDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            jDialog.getContentPane().setLayout(new BorderLayout());
            // The text area asks for 40 rows by 100 columns, and pack uses that as its preferred
            // size inside the scroll pane.
            jDialog.add(new JScrollPane(new JTextArea(str, 40, 100)), "Center");
            Box box = Box.createHorizontalBox();
            box.add(Box.createHorizontalGlue());
            LocalizedButton localizedButton = new LocalizedButton("btOkay");
            localizedButton.addActionListener(new DialogCloser(this, jDialog));
            box.add(localizedButton);
            box.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
            jDialog.add(box, "South");
            jDialog.pack();
            jDialog.setLocationRelativeTo(jTable);
            jDialog.setVisible(true);
          } 
        } 
      } 
      return;
    } 
  }
  
  private TableCellClickHandler(PickResultsPanel panel, byte unused) {}
  
  TableCellClickHandler(PickResultsPanel panel) {
    this(panel, (byte)0);
  }
}
