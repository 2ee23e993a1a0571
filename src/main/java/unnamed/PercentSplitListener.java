package unnamed;

import javax.swing.JSplitPane;

/**
 * Puts the divider of a GUI description's split pane at its share ("30%") once the pane has a
 * size; the resize weight keeps that share afterwards.
 */
final class PercentSplitListener extends PixelSplitListener {
  private final double percent;

  PercentSplitListener(JSplitPane split, double percent) {
    super(split, 0);
    this.percent = percent;
  }

  @Override
  void place() {
    split.setDividerLocation(percent / 100d);
  }
}
