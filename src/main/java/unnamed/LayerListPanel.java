/*
 * Swing list of layer rows backed by a LayerModel: onLayerSelected rebuilds the rows from the
 * model's drawing names and layers, and a press on a row switches all the row's layers in the
 * model. Selection is never stored; the selection model asks each row whether any of its layers is
 * visible, so a repaint is enough to show changes. The panel listens to its model, moving its
 * listener in setLayerModel, and repaints on each layer change.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

/**
 * The layer list: a row per drawing of the model (its name; all its layers) followed by a row per layer, or only the
 * layer rows when the model names no drawing. A click shows or hides the row's layers. Rows show a check box or are highlighted
 * while visible, optionally with the layer's colour (and its index); optional buttons invert the visibility or show
 * all layers.
 */
public class LayerListPanel extends JPanel implements LayerListener {

    /**
     * Each row holds the layers it switches: one for a layer row, all of a drawing for a drawing
     * row.
     */
    private final DefaultListModel<Row> rows = new DefaultListModel<Row>();
    private final JList<Row> list = new JList<Row>(rows);
    private final boolean showCheckbox;
    private final boolean showColor;
    private final boolean showColorValue;
    private LayerModel model;
    /** Holds the list; its switches draw lines between the rows and beside the texts. */
    final GridPanel gridPanel = new GridPanel();

    public LayerListPanel(LayerModel model, boolean showColor, boolean showColorValue) {
        this(model, false, null, null, showColor, showColorValue);
    }

    public LayerListPanel(LayerModel model, boolean showCheckbox, boolean showColor, boolean showColorValue) {
        this(model, showCheckbox, null, null, showColor, showColorValue);
    }

    /** invert and selectAll are the button texts; null leaves the button out. */
    public LayerListPanel(LayerModel model, boolean showCheckbox, String invert, String selectAll, boolean showColor,
            boolean showColorValue) {
        super(new BorderLayout());
        this.showCheckbox = showCheckbox;
        this.showColor = showColor;
        this.showColorValue = showColorValue;
        list.setCellRenderer(new Renderer());
        // Without focus the keyboard cannot move the selection, which here only mirrors
        // visibility.
        list.setFocusable(false);
        // A row counts as selected when any of its layers is visible, whatever the list's own
        // selection state, so the renderer's selected flag means visible.
        list.setSelectionModel(new javax.swing.DefaultListSelectionModel() {
            @Override
            public boolean isSelectedIndex(int index) {
                // The range check answers false for indices outside the rows, such as -1.
                return index >= 0 && index < rows.size() && rows.get(index).isVisible();
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // locationToIndex gives the nearest row even below the last one, and -1 only for
                // an empty list.
                int i = list.locationToIndex(e.getPoint());
                // Row methods read the model, so presses are ignored while there is none.
                if (i >= 0 && LayerListPanel.this.model != null) {
                    Row row = rows.get(i);
                    // A drawing row with some layers visible hides all of them on a press; with
                    // none visible it shows all.
                    row.setVisible(!row.isVisible());
                    list.repaint();
                }
            }
        });
        java.awt.GridBagConstraints all = new java.awt.GridBagConstraints();
        all.fill = java.awt.GridBagConstraints.BOTH;
        all.weightx = all.weighty = 1;
        gridPanel.add(new JScrollPane(list), all);
        add(gridPanel, BorderLayout.CENTER);
        if (invert != null || selectAll != null) {
            JPanel buttons = new JPanel(new GridLayout(1, 0, 2, 0));
            if (invert != null)
                buttons.add(button(invert, true));
            if (selectAll != null)
                buttons.add(button(selectAll, false));
            add(buttons, BorderLayout.SOUTH);
        }
        // Called last, once list and renderer exist, because it fills the rows at once.
        setLayerModel(model);
    }

    private JButton button(String text, final boolean invert) {
        JButton b = new JButton(text);
        // The model field is read at press time, so the buttons follow later setLayerModel calls.
        b.addActionListener(e -> {
            if (model != null) {
                if (invert)
                    model.invertAll();
                else
                    model.setAllVisible(true);
                list.repaint();
            }
        });
        return b;
    }

    /** Shows the layers of another model; null empties the list. */
    public void setLayerModel(LayerModel m) {
        // The old model loses this listener first, so its changes no longer repaint this list.
        if (model != null)
            model.removeListener(this);
        model = m;
        if (m != null)
            m.addListener(this);
        onLayerSelected(m);
    }

    public void onLayerChanged(DxfLAYER layer, boolean visible) {
        list.repaint();
    }

    /** The model's layers changed (a new drawing): the rows are built again. */
    public void onLayerSelected(LayerModel m) {
        rows.clear();
        if (model != null) {
            String[] names = model.getNames();
            // Without drawing names, the layers for a null name are listed unindented; otherwise
            // each drawing row is followed by its layers indented three spaces.
            if (names.length == 0)
                addLayers(model.getLayers(null), "");
            for (String n : names) {
                DxfLAYER[] layers = model.getLayers(n);
                // A drawing without layers gets an empty array, so its row never shows as visible
                // and a press on it changes nothing.
                rows.addElement(new Row(n, layers == null ? new DxfLAYER[0] : layers));
                addLayers(layers, "   ");
            }
        }
        list.repaint();
    }

    private void addLayers(DxfLAYER[] layers, String indent) {
        // A null array adds no rows.
        if (layers != null)
            for (DxfLAYER l : layers)
                rows.addElement(new Row(indent + l.name, new DxfLAYER[] { l }));
    }

    /** A list row: a text and the layers it switches. */
    private final class Row {
        final String text;
        final DxfLAYER[] layers;

        Row(String text, DxfLAYER[] layers) {
            this.text = text;
            this.layers = layers;
        }

        /**
         * True when at least one layer is visible, so a drawing with mixed layers shows as
         * visible.
         */
        boolean isVisible() {
            for (DxfLAYER l : layers)
                if (model.isVisible(l))
                    return true;
            return false;
        }

        void setVisible(boolean on) {
            for (DxfLAYER l : layers)
                model.setVisible(l, on);
        }
    }

    private final class Renderer implements ListCellRenderer<Row> {
        private final JCheckBox box = new JCheckBox();
        private final JLabel label = new JLabel();

        public Component getListCellRendererComponent(JList<? extends Row> l, Row row, int index,
                boolean visible, boolean focus) {
            // Only single-layer rows get a colour mark and index; drawing rows show plain text.
            DxfLAYER[] layers = row.layers.length == 1 ? row.layers : new DxfLAYER[0];
            // A row "WALLS" whose layer has colour index 3 shows as "WALLS (3)".
            String text = showColorValue && layers.length > 0 ? row.text + " (" + layers[0].getColorIndex() + ")" : row.text;
            JComponent c;
            if (showCheckbox) {
                box.setText(text);
                // The list passes visibility here as its selected flag, by way of the selection
                // model above.
                box.setSelected(visible);
                box.setBackground(l.getBackground());
                c = box;
            } else {
                label.setText(text);
                label.setOpaque(true);
                label.setBackground(visible ? l.getSelectionBackground() : l.getBackground());
                label.setForeground(visible ? l.getSelectionForeground() : l.getForeground());
                c = label;
            }
            c.setFont(l.getFont());
            // The sign of the colour index is dropped before the lookup; the empty border keeps
            // the same 8-pixel inset, so texts line up with or without a mark.
            javax.swing.border.Border mark = showColor && layers.length > 0
                    ? BorderFactory.createMatteBorder(0, 8, 0, 0, StandardColors.getColor((short) Math.abs(layers[0].getColorIndex())))
                    : BorderFactory.createEmptyBorder(0, 8, 0, 0);
            // Inside the colour mark, a 1-pixel line in the list's foreground colour goes at the
            // left for axes and at the bottom for the grid.
            c.setBorder(gridPanel.showGrid || gridPanel.showAxes
                    ? BorderFactory.createCompoundBorder(mark, BorderFactory.createMatteBorder(0, gridPanel.showAxes ? 1 : 0,
                            gridPanel.showGrid ? 1 : 0, 0, l.getForeground()))
                    : mark);
            return c;
        }
    }
}
