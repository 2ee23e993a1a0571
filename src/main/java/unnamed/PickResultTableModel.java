package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfTable;

import java.util.LinkedList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only three-column table of PlotSettingsSource rows. Every element added to rows must be
 * one, or getRow throws ClassCastException.
 */
final class PickResultTableModel extends AbstractTableModel {
  private final List rows;
  
  private String[] headers = new String[] { Messages.getString("tableHeaderProperty"), Messages.getString("tableHeaderGroups"), Messages.getString("tableHeaderValue") };
  
  final DxfDocument document;
  
  public final int getRowCount() {
    return this.rows.size();
  }
  
  public final int getColumnCount() {
    // Must match the headers array and the switches below.
    return 3;
  }
  
  @Override
  public final String getColumnName(int paramInt) {
    return this.headers[paramInt];
  }
  
  @Override
  public final Class getColumnClass(int paramInt) {
    switch (paramInt) {
      case 0:
        return String.class;
      case 1:
        return String.class;
      case 2:
        // The value column may hold any type. TableCellClickHandler only expands String values.
        return Object.class;
    } 
    return Object.class;
  }
  
  @Override
  public final boolean isCellEditable(int paramInt1, int paramInt2) {
    return false;
  }
  
  public final Object getValueAt(int paramInt1, int paramInt2) {
    PlotSettingsSource plotSettingsSource = getRow(paramInt1);
    switch (paramInt2) {
      case 0:
        return plotSettingsSource.getName();
      case 1:
        return plotSettingsSource.getDescription();
      case 2:
        return plotSettingsSource.getHandle();
    } 
    // Column indexes outside 0..2 yield null.
    return null;
  }
  
  @Override
  public final void setValueAt(Object paramObject, int paramInt1, int paramInt2) {}
  
  public final PlotSettingsSource getRow(int paramInt) {
    return (PlotSettingsSource)this.rows.get(paramInt);
  }
  
  public PickResultTableModel() {
    // Empty model with a null document.
    this(null, null, null);
  }
  
  public PickResultTableModel(DxfDocument paramDxfDocument, AttributeSource paramAttributeSource) {
    // -32768 is not positive, so no color row is added.
    this(paramDxfDocument, paramAttributeSource, (short)-32768, null, null);
  }
  
  private PickResultTableModel(DxfDocument paramDxfDocument, AttributeSource paramAttributeSource, BoundingBox paramBoundingBox) {
    this(null, null, (short)-32768, null, null);
  }
  
  public PickResultTableModel(DxfDocument paramDxfDocument, AttributeSource paramAttributeSource, short paramShort, BoundingBox paramBoundingBox, DxfLAYER paramDxfLAYER) {
    this.document = paramDxfDocument;
    this.rows = new LinkedList();
    // Only positive color values add a color row. 0 and negatives are skipped.
    if (paramShort > 0)
      this.rows.add(InfoEntry.create("PickResult.ColorInfo", Style.of(paramShort, true, false))); 
    if (paramDxfLAYER != null)
      this.rows.add(InfoEntry.create("PickResult.EffectiveLayer", ((DxfTable)paramDxfLAYER).name, paramDxfLAYER)); 
    // Invalid boxes add no rows. Extent is max minus min: min (1,2) and max (4,6) give (3,4).
    if (paramBoundingBox != null && paramBoundingBox.isValid()) {
      this.rows.add(InfoEntry.create("PickResult.ModelBoundsMin", paramBoundingBox.getMin()));
      this.rows.add(InfoEntry.create("PickResult.ModelBoundsMax", paramBoundingBox.getMax()));
      this.rows.add(InfoEntry.create("PickResult.ModelBoundsExtent", paramBoundingBox.getMax().sumAsVector(paramBoundingBox.getMin())));
    } 
    // Attribute rows always come after the color, layer and bounds rows.
    if (paramAttributeSource != null)
      paramAttributeSource.addAttributes(paramDxfDocument, this.rows); 
  }
}
