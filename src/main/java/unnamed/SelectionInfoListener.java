/*
 * Feeds the selected row of a pick-result table into the owning panel's detail view. A row with an
 * attribute source is shown with a title made of its name, a colon and its handle, plus the
 * model's document. With no selection the row is -1 and nothing happens.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class SelectionInfoListener implements ListSelectionListener {
  private final JTable table;
  
  private PickResultsPanel owner;
  
  private final boolean clearOnEmpty;
  
  public final void valueChanged(ListSelectionEvent e) {
    int i;
    if ((i = this.table.getSelectedRow()) >= 0) {
      // Assumes the table's model is a PickResultTableModel; any other model fails the cast.
      PickResultTableModel pickResultTableModel = (PickResultTableModel)this.table.getModel();
      PlotSettingsSource plotSettingsSource = pickResultTableModel.getRow(i);
      if (plotSettingsSource.getAttributeSource() != null) {
        // Title example: name "Layer" and handle "1F" give "Layer: 1F".
        this.owner.showDetails(plotSettingsSource
            .getName() + ": " + plotSettingsSource
            .getHandle(), pickResultTableModel.document, plotSettingsSource
            .getAttributeSource());
        return;
      } 
      // Rows without an attribute source clear the details only when clearOnEmpty
      // is set.
      if (this.clearOnEmpty)
        this.owner.showDetails(null, null, null); 
    } 
  }
  
  private SelectionInfoListener(PickResultsPanel owner, JTable table, boolean clearOnEmpty, byte unused) {
    this.owner = owner;
    this.table = table;
    this.clearOnEmpty = clearOnEmpty;
  }
  
  SelectionInfoListener(PickResultsPanel owner, JTable table, boolean clearOnEmpty) {
    this(owner, table, clearOnEmpty, (byte)0);
  }
}
