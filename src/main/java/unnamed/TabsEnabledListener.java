package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class TabsEnabledListener implements PropertyChangeListener {
  private DxfFrameSwing frame;

  public TabsEnabledListener(DxfFrameSwing owner) {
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
    // The new value must be a non-null Boolean, or the cast and unboxing throw. It switches the
    // split pane's tabs on or off.
    DxfFrameSwing.getSplitPane(frame).setTabsEnabled(((Boolean)(evt.getNewValue())).booleanValue());
  }

}
