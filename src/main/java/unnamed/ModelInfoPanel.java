/*
 * Builds a white, vertically stacked, read-only report for one or more ModelInfo objects, made of
 * section labels, each followed by a table whose header sits above it in a BorderLayout panel. A
 * single model gets property and value tables, paper space tables when its paper box is valid, and
 * per-layer tables when a layer index was built. Several models instead get one column per file,
 * labelled with the file's base name, plus a complete column with totals or combined bounds.
 * Unsupported entity names in the single-model table carry a marker suffix that
 * SuffixHighlightRenderer colours.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * A component that displays information about a model.
 * 
 */
public final class ModelInfoPanel extends JPanel {
    /**
     * Resolved once at class load and shared by every panel.
     */
    private static final String[] entityHeaders = new String[] {
        Messages.getString("tableHeaderEntity"),
        Messages.getString("tableHeaderCount")
    };
    private static final String[] pointHeaders = new String[] {
        Messages.getString("tableHeaderModelProperty"),
        Messages.getString("tableHeaderX"),
        Messages.getString("tableHeaderY"),
        Messages.getString("tableHeaderZ")
    };
    private static final String[] propertyHeaders = new String[] {
        Messages.getString("tableHeaderModelProperty"),
        Messages.getString("tableHeaderModelValue")
    };

    /**
     * Sections are added in a fixed top-to-bottom order: model lines, model points, optional paper
     * space, entities and optional layers.
     */
    public ModelInfoPanel(ModelInfo[] info) {
        super();
        setBackground(Color.white);
        setOpaque(true);
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        addSection("lbModel");
        addModelTable(info);
        addPointsTable(info);
        // Paper space appears only for exactly one model whose paper box is valid; getMaxPoint
        // returns that paper box.
        if (info.length == 1 && info[0].getMaxPoint().isValid()) {
            addSection("lbPaperSpace");
            Object title[][] = new Object[1][2];
            title[0][0] = Messages.getString("infPaperLines");
            title[0][1] = new Integer(info[0].bounds.paperInfo.getCount());
            JTable paperTable =
                new PaperSpaceTable(this, new DefaultTableModel(title,
                                                                propertyHeaders));
            BorderLayout layout = new BorderLayout();
            JPanel panel = new JPanel(layout);
            panel.add(paperTable.getTableHeader(), BorderLayout.NORTH);
            panel.add(paperTable, BorderLayout.CENTER);
            add(panel);

            BoundingBox paperBox = info[0].getMaxPoint();
            Vector3D min = paperBox.getMin();
            Vector3D max = paperBox.getMax();
            Direction3D extent = max.sumAsVector(min);
            // Three rows, min, max and extent, each with a label followed by x, y and z.
            Object points[][] = new Object[3][4];
            points[0][0] = Messages.getString("infMinPoint");
            points[0][1] = new Double(min.x);
            points[0][2] = new Double(min.y);
            points[0][3] = new Double(min.z);
            points[1][0] = Messages.getString("infMaxPoint");
            points[1][1] = new Double(max.x);
            points[1][2] = new Double(max.y);
            points[1][3] = new Double(max.z);
            points[2][0] = Messages.getString("infExtent");
            points[2][1] = new Double(extent.x);
            points[2][2] = new Double(extent.y);
            points[2][3] = new Double(extent.z);
            JTable paperPointTable =
                new PaperSpacePointsTable(this, new DefaultTableModel(points, pointHeaders));
            layout = new BorderLayout();
            panel = new JPanel(layout);
            panel.add(paperPointTable.getTableHeader(), BorderLayout.NORTH);
            panel.add(paperPointTable, BorderLayout.CENTER);
            add(panel);
        }
        // A 10 pixel gap separates the bounds tables from the entity sections.
        add(Box.createVerticalStrut(10));
        addSection("lbEntities");
        addEntityTable(info);
        // layerTable is non-null only when ModelLoadPanel.statsLayer was set while the ModelInfo
        // was built; each map entry becomes a titled table in the map's own iteration order.
        if (info.length == 1 && info[0].layerTable != null) {
            addSection("lbLayers");
            Map layerMap = info[0].layerTable.getLayerMap();
            for (Iterator iter = layerMap.entrySet().iterator(); iter.hasNext();) {
                Map.Entry entry = (Map.Entry) iter.next();
                addLayerTable((String) entry.getKey(),
                              (Collection) entry.getValue());
            }
        }
    }
    
    /**
     * Adds a left-aligned label, looked up by key, as its own row in the vertical layout.
     */
    private void addSection(String key) {
        BorderLayout layout = new BorderLayout();
        JPanel panel = new JPanel(layout);
        panel.add(new JLabel(Messages.getString(key)), BorderLayout.WEST);
        add(panel);
    }

    /**
     * Builds the line count table: property and value rows for one model, or a single row with a
     * column per file for several.
     */
    private void addModelTable(ModelInfo[] info) {
        Object[][] content;
        String[] headers;

        if (info.length == 1) {
            // table contains one column for properties,
            // one for values
            Double lineLength = info[0].lineLength;
            // Example: with a computed length there are two rows, lines and length; with a null
            // length only the lines row exists.
            int rows = lineLength == null ? 1 : 2;
            content = new Object[rows][2];
            headers = propertyHeaders;

            content[0][0] = Messages.getString("infModelLines");
            content[0][1] = new Integer(info[0].getLineCount());
            if (lineLength != null) {
                content[1][0] = Messages.getString("infLineLength");
                content[1][1] = lineLength;
            }
        }
        else {
            // table contains one column for each
            // info class, one for total values
            content = new Object[1][info.length + 2];
            // Example: three files with 10, 20 and 5 lines give headers property, the three base
            // names and complete, and the row lines, 10, 20, 5, 35.
            headers = new String[info.length + 2];

            content[0][0] = Messages.getString("infModelLines");
            headers[0] = propertyHeaders[0];
            int total = 0;
            for (int i = 0; i < info.length; i++) {
                int count = info[i].getLineCount();
                total += count;
                content[0][i + 1] = new Integer(count);
                headers[i + 1] = ModelLoadPanel.baseName(info[i].label);
            }
            content[0][info.length + 1] = new Integer(total);
            headers[info.length + 1] = Messages.getString("tableHeaderComplete");
        }

        JTable modelTable =
            new ModelLinesTable(this, new DefaultTableModel(content, headers));
        BorderLayout layout = new BorderLayout();
        JPanel panel = new JPanel(layout);
        panel.add(modelTable.getTableHeader(), BorderLayout.NORTH);
        panel.add(modelTable, BorderLayout.CENTER);
        add(panel);
    }

    /**
     * Builds the min, max and extent table from each model-space box returned by getMinPoint.
     */
    private void addPointsTable(ModelInfo[] info) {
        Object[][] points;
        String[] headers;
        if (info.length == 1) {
            headers = pointHeaders;
            BoundingBox minBoundingBox = info[0].getMinPoint();
            points = new Object[3][4];
            points[0][0] = Messages.getString("infMinPoint");
            points[1][0] = Messages.getString("infMaxPoint");
            points[2][0] = Messages.getString("infExtent");
            if (minBoundingBox.isValid()) {
                Vector3D min = minBoundingBox.getMin();
                Vector3D max = minBoundingBox.getMax();
                Direction3D extent = max.sumAsVector(min);
                points[0][1] = new Double(min.x);
                points[0][2] = new Double(min.y);
                points[0][3] = new Double(min.z);
                points[1][1] = new Double(max.x);
                points[1][2] = new Double(max.y);
                points[1][3] = new Double(max.z);
                points[2][1] = new Double(extent.x);
                points[2][2] = new Double(extent.y);
                points[2][3] = new Double(extent.z);
            }
            else {
                // An invalid box still yields three labelled rows, with "?" in every coordinate
                // cell.
                points[0][1] = points[0][2] = points[0][3] = "?";
                points[1][1] = points[1][2] = points[1][3] = "?";
                points[2][1] = points[2][2] = points[2][3] = "?";
            }
        }
        else {
            // Nine rows, three points times three axes; the columns are the label, one per file
            // and the complete column.
            points = new Object[9][info.length + 2];
            headers = new String[info.length + 2];
            String pointNames[] = {
                                  Messages.getString("infMinPoint"),
                                  Messages.getString("infMaxPoint"),
                                  Messages.getString("infExtent")
            };
            for (int i = 0; i < pointNames.length; i++) {
                for (int j = 0; j < 3; j++) {
                    // Row i * 3 + j pairs point name i with axis header j + 1, so row 4 is the max
                    // point's Y, matching points[4] below.
                    points[i * 3 + j][0] =
                        pointNames[i] + " " + pointHeaders[j + 1];
                }
            }
            headers[0] = pointHeaders[0];
            BoundsAccumulator acc = new BoundsAccumulator();
            // The loop runs once more than there are files; the last pass reads the accumulator,
            // cast to BoundingBox, into the complete column, so that column covers only the boxes
            // that were valid.
            for (int i = 0; i < info.length + 1; i++) {
                BoundingBox minBox = i == info.length
                                                      ? (BoundingBox) acc
                                                      : info[i].getMinPoint();
                headers[i + 1] =
                    i == info.length ? Messages.getString("tableHeaderComplete")
                                    : ModelLoadPanel.baseName(info[i].label);
                if (minBox.isValid()) {
                    Vector3D min = minBox.getMin();
                    Vector3D max = minBox.getMax();
                    Direction3D extent = max.sumAsVector(min);
                    points[0][i + 1] = new Double(min.x);
                    points[1][i + 1] = new Double(min.y);
                    points[2][i + 1] = new Double(min.z);
                    points[3][i + 1] = new Double(max.x);
                    points[4][i + 1] = new Double(max.y);
                    points[5][i + 1] = new Double(max.z);
                    points[6][i + 1] = new Double(extent.x);
                    points[7][i + 1] = new Double(extent.y);
                    points[8][i + 1] = new Double(extent.z);
                    // Only valid boxes reach the accumulator, so files shown with "?" add nothing
                    // to the complete column.
                    acc.addBounds(minBox);
                }
                else {
                    points[0][i + 1] = points[1][i + 1] = points[2][i + 1] =
                        points[3][i + 1] = points[4][i + 1] = points[5][i + 1] =
                            points[6][i + 1] = points[7][i + 1] =
                                points[8][i + 1] = "?";
                }
            }
        }
        JTable pointTable =
            new ModelPointsTable(this, new DefaultTableModel(points, headers));
        BorderLayout layout = new BorderLayout();
        JPanel panel = new JPanel(layout);
        panel.add(pointTable.getTableHeader(), BorderLayout.NORTH);
        panel.add(pointTable, BorderLayout.CENTER);
        add(panel);
    }

    /**
     * Builds the entity count table; each layers element is a PlotSettingsSource whose handle must
     * be an Integer count.
     */
    private void addEntityTable(ModelInfo[] info) {
        Object[][] entities;
        String[] headers;
        // The leading space makes the marker a separate word after the name; the renderer matches
        // this exact string.
        String unsup = " " + Messages.getString("markerUnsupported");
        if (info.length == 1) {
            Collection layers = info[0].layers;
            boolean printTotal = layers.size() > 1;
            entities =
                new Object[printTotal ? layers.size() + 1
                                     : layers.size()][2];
            headers = entityHeaders;
            int row = 0;
            int total = 0;
            for (Iterator iter = layers.iterator(); iter.hasNext(); ++row) {
                PlotSettingsSource l = (PlotSettingsSource) iter.next();
                String name = l.getName();
                if (!DxfDocument.isSupportedEntity(name)) {
                    entities[row][0] = name + unsup;
                } else {
                    entities[row][0] = name;
                }
                Object handle = l.getHandle();
                // The cast fails with ClassCastException if a handle is not an Integer.
                int count = ((Integer) handle).intValue();
                entities[row][1] = handle;
                total += count;
            }
            if (printTotal) {
                    entities[row][0] = Messages.getString("infTotal");
                    entities[row][1] = new Integer(total);
            }
        } else {
            // first, iterate over all layers, and collect info in a map
            final int count = info.length;
            headers = new String[count + 2]; // name + per file + total
            headers[0] = entityHeaders[0];
            // Index 0 to count - 1 holds each file's map from name to Integer; index count holds
            // the map from name to Counter that adds every file's value.
            List layerInfo = new ArrayList(Collections.nCopies(count + 1, null));
            layerInfo.set(count, new HashMap()); // total
            for (int i = 0; i < count; i++) {
                layerInfo.set(i, new HashMap());
                headers[i + 1] = ModelLoadPanel.baseName(info[i].label);
                for (Iterator iter = info[i].layers.iterator(); iter.hasNext();) {
                    PlotSettingsSource l = (PlotSettingsSource) iter.next();
                    String layer = l.getName();
                    Object handle = l.getHandle();
                    int value = ((Integer) handle).intValue();
                    Map map = (Map) layerInfo.get(i);
                    map.put(layer, handle);
                    map = (Map) layerInfo.get(count);
                    Counter counter = (Counter) map.get(layer);
                    if (counter == null) {
                        map.put(layer, new Counter(value));
                    }
                    else {
                        counter.add(value);
                    }
                }
            }
            headers[count + 1] = Messages.getString("tableHeaderComplete");
            // The total map holds every name seen in any file, so its size sets the row count,
            // plus one total row when there are two or more names.
            boolean printTotal = ((Map) layerInfo.get(count)).size() > 1;
            if (printTotal) {
                entities = new Object[((Map) layerInfo.get(count)).size() + 1][count + 2];
            } else {
                entities = new Object[((Map) layerInfo.get(count)).size()][count + 2];
            }
            
            int[] fileTotals = new int[count + 1];
            
            // Names are sorted so that rows follow name order, not hash order.
            List layerNames = new ArrayList(((Map) layerInfo.get(count)).keySet());
            Collections.sort(layerNames);
            int row = 0;
            Integer zero = new Integer(0);
            for (Iterator iter = layerNames.iterator(); iter.hasNext();) {
                String layer = (String) iter.next();
                entities[row][0] = layer;
                for (int column = 0; column <= count; column++) {
                    Integer obj;
                    if (column == count) {
                        // get complete value from map
                        obj = new Integer(((Counter) ((Map) layerInfo.get(count)).get(layer)).value);
                    } else {
                        obj = (Integer) ((Map) layerInfo.get(column)).get(layer);
                        // A name missing from a file shows as 0 in that file's column.
                        if (obj == null) {
                            obj = zero;
                        }
                    }
                    // fileTotals index count sums the complete column, so the total row's last
                    // cell equals the sum of the per-file totals.
                    fileTotals[column] += obj.intValue();
                    entities[row][column + 1] = obj;
                }
                row++;
            }
            if (printTotal) {
                entities[row][0] = Messages.getString("infTotal");
                for (int column = 0; column <= count; column++) {
                    entities[row][column + 1] = new Integer(fileTotals[column]);
                }
            }
        }
        JTable entityTable =
            new LayerCountTable(this, new DefaultTableModel(entities, headers));

        // highlight unsupported entities
        TableCellRenderer renderer =
            new SuffixHighlightRenderer(this, unsup);
        // Only the first two columns get the suffix renderer; in multi-file tables the remaining
        // columns keep the default rendering, and the marker is appended only in the single-model
        // branch.
        entityTable.getColumnModel().getColumn(0).setCellRenderer(renderer);
        entityTable.getColumnModel().getColumn(1).setCellRenderer(renderer);

        BorderLayout layout = new BorderLayout();
        JPanel panel = new JPanel(layout);
        panel.add(entityTable.getTableHeader(), BorderLayout.NORTH);
        panel.add(entityTable, BorderLayout.CENTER);
        add(panel);
    }

    /**
     * Empty collections produce no table; otherwise each entity's name and handle form a row under
     * a border titled with the layer name.
     */
    private void addLayerTable(String layerName, Collection entities) {
        if (entities.isEmpty()) {
            return;
        }
        Object[][] p = new Object[entities.size()][2];
        String[] headers;
        headers = entityHeaders;
        int row = 0;
        for (Iterator iter = entities.iterator(); iter.hasNext(); ++row) {
            PlotSettingsSource l = (PlotSettingsSource) iter.next();
            p[row][0] = l.getName();
            p[row][1] = l.getHandle();
        }

        JTable table =
            new LayerEntitiesTable(this, new DefaultTableModel(p, headers));
        BorderLayout layout = new BorderLayout();
        JPanel panel = new JPanel(layout);
        panel.add(table.getTableHeader(), BorderLayout.NORTH);
        panel.add(table, BorderLayout.CENTER);
        panel.setBorder(BorderFactory.createTitledBorder(layerName));
        add(panel);
    }

}
