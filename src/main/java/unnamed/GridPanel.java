package unnamed;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;

/**
 * Helper class that represents a panel that has an entries label - progress bar structure
 */
final class GridPanel extends JPanel {

  // The layout we use
  final GridBagLayout layout = new GridBagLayout();

  /** Whether lines are drawn between the rows (the grid) and beside the row texts (the axis). */
  boolean showGrid, showAxes;

  // The constraints
  final GridBagConstraints labelConstraints = new GridBagConstraints(),
                           barConstraints   = new GridBagConstraints();

  /**
   * Constructs the panel
   */
  GridPanel() {
    super();
    setLayout(layout);
    // REMAINDER ends the row after each bar, so every label and bar pair gets its own row.
    barConstraints.gridwidth = GridBagConstraints.REMAINDER;
    // Bars stretch horizontally; labels keep default constraints.
    barConstraints.fill = GridBagConstraints.HORIZONTAL;
  }
}
