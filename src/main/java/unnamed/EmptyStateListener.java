package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.CardLayout;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JPanel;

/**
 * A container listener.
 */
public final class EmptyStateListener extends ContainerAdapter {
  private CardLayout cardLayout;
  private JPanel panel;
  private DxfFrameSwing frame;

  /**
   * Constructs a ContainerListener.
   *
   * @param owner the owner
   * @param cardLayout the card layout
   * @param panel the panel the cardLayout is installed
   */
  public EmptyStateListener(DxfFrameSwing owner, CardLayout cardLayout, JPanel panel) {
    super();
    this.frame = owner;
    this.cardLayout = cardLayout;
    this.panel = panel;
  }

  /**
   * Shows the "EmptyView" card and disables the view actions while the tab container has no
   * components. It shows "ModelView" and enables them otherwise. It runs on every add and remove
   * and uses the current count rather than the event.
   */
  private void updateActions() {
    TabbedSplitPane tsp = DxfFrameSwing.getSplitPane(frame);

    final boolean viewIsEmpty = tsp.tabs.getComponentCount() == 0;
    cardLayout.show(panel, viewIsEmpty ? "EmptyView" : "ModelView");

    // disable/enable actions
    DxfFrameSwing.getZoomOutAction(frame).setEnabled(!viewIsEmpty);
    DxfFrameSwing.getZoomResetAction(frame).setEnabled(!viewIsEmpty);
    DxfFrameSwing.getSaveViewAction(frame).setEnabled(!viewIsEmpty);
    for (Iterator i = DxfFrameSwing.getViewActions(frame).iterator(); i.hasNext(); ) {
      ((Action)i.next()).setEnabled(!viewIsEmpty);
    }

  }

  /**
   * Invoked when a component is added to the container.
   */
  @Override
  public final void componentAdded(ContainerEvent e) {
    updateActions();
  }

  /**
   * Invoked when a component is removed from the container.
   */
  @Override
  public final void componentRemoved(ContainerEvent e) {
    updateActions();
  }

}
