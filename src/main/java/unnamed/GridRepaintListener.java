package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class GridRepaintListener implements PropertyChangeListener {
  private DxfFrameSwing frame;

  public GridRepaintListener(DxfFrameSwing owner) {
    this.frame = owner;
  }

  /**
   * This method gets called when a bound property is changed.
   *
   * @param evt A PropertyChangeEvent object describing the event source
   *        and the property that has changed.
   *
   */
  public final void propertyChange(PropertyChangeEvent evt) {
    // Reads both settings instead of the event value, so a change to either one is handled. It
    // repaints only when a flag differs from the grid panel's current state.
    TabbedSplitPane tsp = DxfFrameSwing.getSplitPane(frame);
    boolean showGrid = DxfFrameSwing.getShowGridSetting().value;
    boolean showAxes = DxfFrameSwing.getShowAxesSetting().value;
    LayerListPanel vp = tsp.tabLayer;
    GridPanel gp = vp.gridPanel;
    if (showGrid != gp.showGrid
    || showAxes != gp.showAxes) {
      gp.showGrid = showGrid;
      gp.showAxes = showAxes;
      gp.repaint();
    }
  }

}
