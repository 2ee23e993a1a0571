/*
 * Read-only three-column table model of rows for a picked item, giving each row's name,
 * description and handle. The main constructor builds the list in a fixed order: colour info,
 * effective layer, the three bound rows, then whatever the attribute source appends for the
 * document. Rows are cast to PlotSettingsSource when read, so every row added must be of that
 * type. Edits are refused by isCellEditable and ignored by setValueAt.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfTable;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

final class PickResultTableModel extends AbstractTableModel {
  private final List rows;
  
  private String[] headers = new String[] { Messages.getString("tableHeaderProperty"), Messages.getString("tableHeaderGroups"), Messages.getString("tableHeaderValue") };
  
  /**
   * Kept for SelectionInfoListener, which passes it to showDetails together with a row's attribute
   * source.
   */
  final DxfDocument document;
  
  public final int getRowCount() {
    return this.rows.size();
  }
  
  public final int getColumnCount() {
    return 3;
  }
  
  @Override
  public final String getColumnName(int column) {
    return this.headers[column];
  }
  
  @Override
  public final Class getColumnClass(int column) {
    switch (column) {
      case 0:
        return String.class;
      case 1:
        return String.class;
      case 2:
        return Object.class;
    } 
    return Object.class;
  }
  
  @Override
  public final boolean isCellEditable(int row, int column) {
    return false;
  }
  
  public final Object getValueAt(int row, int column) {
    PlotSettingsSource plotSettingsSource = getRow(row);
    switch (column) {
      case 0:
        return plotSettingsSource.getName();
      case 1:
        return plotSettingsSource.getDescription();
      case 2:
        return plotSettingsSource.getHandle();
    } 
    return null;
  }
  
  @Override
  public final void setValueAt(Object value, int row, int column) {}
  
  public final PlotSettingsSource getRow(int row) {
    return (PlotSettingsSource)this.rows.get(row);
  }
  
  /**
   * Yields an empty model with no document.
   */
  public PickResultTableModel() {
    this(null, null, null);
  }
  
  public PickResultTableModel(DxfDocument document, AttributeSource attributes) {
    this(document, attributes, Short.MIN_VALUE, null, null);
  }
  
  private PickResultTableModel(DxfDocument document, AttributeSource attributes, BoundingBox bounds) {
    this(null, null, Short.MIN_VALUE, null, null);
  }
  
  public PickResultTableModel(DxfDocument document, AttributeSource attributes, short color, BoundingBox bounds, DxfLAYER layer) {
    this.document = document;
    this.rows = new LinkedList();
    // Only positive colours add a row; the two-argument constructor passes Short.MIN_VALUE, so it
    // never gets one.
    if (color > 0)
      this.rows.add(InfoEntry.create("PickResult.ColorInfo", Style.of(color, true, false))); 
    if (layer != null)
      this.rows.add(InfoEntry.create("PickResult.EffectiveLayer", ((DxfTable)layer).name, layer)); 
    // The bounds rows appear only when the box reports itself valid, and all three are added
    // together.
    if (bounds != null && bounds.isValid()) {
      this.rows.add(InfoEntry.create("PickResult.ModelBoundsMin", bounds.getMin()));
      this.rows.add(InfoEntry.create("PickResult.ModelBoundsMax", bounds.getMax()));
      this.rows.add(InfoEntry.create("PickResult.ModelBoundsExtent", bounds.getMax().sumAsVector(bounds.getMin())));
    } 
    if (attributes != null)
      attributes.addAttributes(document, this.rows); 
  }
}
