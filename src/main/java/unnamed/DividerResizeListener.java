/*
 * Moves the frame's split-pane divider to its maximum location on each resize of the watched
 * component, while that component is at most 100 pixels wide.
 */
package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public final class DividerResizeListener extends ComponentAdapter {
  private DxfFrameSwing frame;

  public DividerResizeListener(DxfFrameSwing owner) {
    super();
    this.frame = owner;
  }

  @Override
  public final void componentResized(ComponentEvent e) {
    TabbedSplitPane tsp = DxfFrameSwing.getSplitPane(frame);
    tsp.setDividerLocation(tsp.getMaximumDividerLocation());
    // Once wider, the listener unregisters, so later resizes leave the divider alone.
    if (e.getComponent().getWidth() > 100) {
      e.getComponent().removeComponentListener(this);
    }
  }

}
