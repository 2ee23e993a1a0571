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
 * The layer list: one row per layer name, a click shows or hides the layer. Rows show a check box or are highlighted
 * while visible, optionally with the layer's colour (and its index); optional buttons invert the visibility or show
 * all layers.
 */
public class ViewPanel extends JPanel implements LayerListener {

    private final DefaultListModel<String> names = new DefaultListModel<String>();
    private final JList<String> list = new JList<String>(names);
    private final boolean showCheckbox;
    private final boolean showColor;
    private final boolean showColorValue;
    private LayerModel model;

    public ViewPanel(LayerModel model, boolean showColor, boolean showColorValue) {
        this(model, false, null, null, showColor, showColorValue);
    }

    public ViewPanel(LayerModel model, boolean showCheckbox, boolean showColor, boolean showColorValue) {
        this(model, showCheckbox, null, null, showColor, showColorValue);
    }

    /** invert and selectAll are the button texts; null leaves the button out. */
    public ViewPanel(LayerModel model, boolean showCheckbox, String invert, String selectAll, boolean showColor,
            boolean showColorValue) {
        super(new BorderLayout());
        this.showCheckbox = showCheckbox;
        this.showColor = showColor;
        this.showColorValue = showColorValue;
        list.setCellRenderer(new Renderer());
        list.setFocusable(false);
        list.setSelectionModel(new javax.swing.DefaultListSelectionModel() {
            @Override
            public boolean isSelectedIndex(int index) {
                return index >= 0 && index < names.size() && isVisible(names.get(index));
            }
        });
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                int i = list.locationToIndex(e.getPoint());
                if (i >= 0 && ViewPanel.this.model != null) {
                    String name = names.get(i);
                    setVisible(name, !isVisible(name));
                }
            }
        });
        add(new JScrollPane(list), BorderLayout.CENTER);
        if (invert != null || selectAll != null) {
            JPanel buttons = new JPanel(new GridLayout(1, 0, 2, 0));
            if (invert != null)
                buttons.add(button(invert, true));
            if (selectAll != null)
                buttons.add(button(selectAll, false));
            add(buttons, BorderLayout.SOUTH);
        }
        setLayerModel(model);
    }

    private JButton button(String text, final boolean invert) {
        JButton b = new JButton(text);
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

    /** The model's layers changed (a new drawing): the names are read again. */
    public void onLayerSelected(LayerModel m) {
        names.clear();
        if (model != null)
            for (String n : model.getNames())
                names.addElement(n);
        list.repaint();
    }

    private boolean isVisible(String name) {
        if (model != null)
            for (DxfLAYER l : model.getLayers(name))
                if (model.isVisible(l))
                    return true;
        return false;
    }

    private void setVisible(String name, boolean on) {
        for (DxfLAYER l : model.getLayers(name))
            model.setVisible(l, on);
        list.repaint();
    }

    private final class Renderer implements ListCellRenderer<String> {
        private final JCheckBox box = new JCheckBox();
        private final JLabel label = new JLabel();

        public Component getListCellRendererComponent(JList<? extends String> l, String name, int index,
                boolean visible, boolean focus) {
            DxfLAYER[] layers = model == null ? new DxfLAYER[0] : model.getLayers(name);
            String text = showColorValue && layers.length > 0 ? name + " (" + layers[0].getColorIndex() + ")" : name;
            JComponent c;
            if (showCheckbox) {
                box.setText(text);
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
            c.setBorder(showColor && layers.length > 0
                    ? BorderFactory.createMatteBorder(0, 8, 0, 0, StandardColors.getColor((short) Math.abs(layers[0].getColorIndex())))
                    : BorderFactory.createEmptyBorder(0, 8, 0, 0));
            return c;
        }
    }
}
