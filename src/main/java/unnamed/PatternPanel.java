package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The views tab: the patterns (view presets) of a view's model, each with its swatch drawn on
 * the background of the settings. Choosing one applies it to the view.
 */
public final class PatternPanel extends JPanel implements PatternListener, ListSelectionListener {

  private static final int SWATCH_WIDTH = 64, SWATCH_HEIGHT = 48;

  private final RenderSettings settings;
  private final JList list = new JList();
  private PatternModel model;
  /** Set while the list follows the model, so that its selection is not sent back. */
  private boolean following;

  /**
   * @param settings the settings giving the swatches' background
   * @param model the patterns shown first, or <code>null</code>
   */
  public PatternPanel(RenderSettings settings, PatternModel model) {
    super(new BorderLayout());
    this.settings = settings;
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setCellRenderer(new SwatchRenderer());
    list.addListSelectionListener(this);
    add(new JScrollPane(list), BorderLayout.CENTER);
    setModel(model);
  }

  /** Shows the patterns of a model, or none (<code>null</code>). */
  public final void setModel(PatternModel model) {
    if (this.model != null) this.model.removeListener(this);
    this.model = model;
    following = true;
    try {
      list.setModel(model != null ? model.getModel() : new JList().getModel());
      if (model != null) {
        model.addListener(this);
        list.setSelectedValue(model.getSelected(), true);
      }
    } finally {
      following = false;
    }
  }

  public final void onChanged() {
    list.repaint();
  }

  public final void onPatternSelected(NamedPattern pattern) {
    following = true;
    try {
      if (pattern == null) list.clearSelection();
      else list.setSelectedValue(pattern, true);
    } finally {
      following = false;
    }
  }

  public final void valueChanged(ListSelectionEvent e) {
    Object selected = list.getSelectedValue();
    if (!following && !e.getValueIsAdjusting() && model != null && selected != null) {
      model.addPattern((NamedPattern) selected);
    }
  }

  /** A row: the swatch and the pattern's name. */
  private final class SwatchRenderer extends DefaultListCellRenderer {
    public Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focus) {
      super.getListCellRendererComponent(l, value, index, selected, focus);
      if (value instanceof NamedPattern) {
        Image swatch = ((NamedPattern) value).getSwatch(SWATCH_WIDTH, SWATCH_HEIGHT, settings.getColor());
        setIcon(new ImageIcon(swatch));
      }
      return this;
    }
  }
}
