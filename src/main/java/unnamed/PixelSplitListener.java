package unnamed;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/**
 * Puts the divider of a GUI description's split pane at its pixel position once the pane has a
 * size.
 */
class PixelSplitListener extends ComponentAdapter {
  final JSplitPane split;
  private final int location;

  PixelSplitListener(JSplitPane split, int location) {
    this.split = split;
    this.location = location;
  }

  @Override
  public final void componentResized(ComponentEvent e) {
    if (split.getWidth() > 0 && split.getHeight() > 0) {
      place();
      split.removeComponentListener(this);
    }
  }

  void place() {
    split.setDividerLocation(location);
  }
}
