package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.Color;
import java.beans.PropertyChangeListener;

/**
 * An object holding settings for the viewer.
 */
public final class ViewSettings implements RenderSettings {
  /**
   * Listener calls only reach these settings; a property name not listed here gets no listener and
   * none removed.
   */
  private final BaseSetting[] settings = new BaseSetting[] {
    DxfFrameSwing.getKeepAspectSetting(), DxfFrameSwing.getSkipTextHeightSetting(), DxfFrameSwing.getSkipDrawSizeSetting(),
    DxfFrameSwing.getReduceModeSetting(), DxfFrameSwing.getMaxCountSetting(), DxfFrameSwing.getThresholdSetting(),
    DxfFrameSwing.getInvertWheelSetting(), DxfFrameSwing.getShowTabsSetting(), DxfFrameSwing.getBackgroundSetting(),
    DxfFrameSwing.getSmoothSetting(), DxfFrameSwing.getClippedSetting(), DxfFrameSwing.getOutlinedSetting(),
    DxfFrameSwing.getRedrawDelaySetting(), DxfFrameSwing.getShowCoordsSystemSetting(), DxfFrameSwing.getCoordsPositionSetting(),
  };

  /**
   * Returns the color for unspecified drawing objects.
   *
   * @return The color of the drawing.
   */
  public final Color getColor() {
    // All getters read the shared DxfFrameSwing settings directly, so every ViewSettings instance
    // sees the same live values.
    return DxfFrameSwing.getBackgroundSetting().value;
  }

  /**
   * Returns the reduce mode.
   * <p>
   * The reduce mode specifies what kind of reduce operation is performed,
   * if there are too much elements resp. elements with too less
   * screen size.
   *
   * @return The reduce mode.
   */
  public final ReduceMode getReduceMode() {
    // Assumes the selected choice is a ReduceMode; anything else makes the cast throw.
    return (ReduceMode)(DxfFrameSwing.getReduceModeSetting().choice.getSelected());
  }

  /**
   * Returns the count of elements setting.
   *
   * @return The count setting.
   */
  public final int getMaxCount() {
    return DxfFrameSwing.getMaxCountSetting().value;
  }

  /**
   * Returns the threshold for small elements.
   *
   * @return The threshold value.
   */
  public final int getThreshold() {
    return DxfFrameSwing.getThresholdSetting().value;
  }

  /**
   * Returns if aspect ratio of the drawing is kept on resize.
   *
   * @return <code>false</code> if each direction is stretched separately.
   */
  public final boolean isKeepAspect() {
    return DxfFrameSwing.getKeepAspectSetting().value;
  }

  /**
   * Returns the minimum scale factor.
   *
   * @return The minimum scale factor used to scale the drawing.
   */
  public final double getMinScale() {
    return DxfFrameSwing.getSkipDrawSizeSetting().value;
  }

  /**
   * Returns the maximum scale factor.
   *
   * @return The maximum scale factor used to scale the drawing.
   */
  public final double getMaxScale() {
    return DxfFrameSwing.getSkipTextHeightSetting().value;
  }

  /**
   * Returns the flag if view is drawn smooth.
   *
   * @return <code>true</code> if view is drawn smooth
   */
  public final boolean isSmooth() {
    return DxfFrameSwing.getSmoothSetting().value;
  }

  /**
   * Returns the flag if view is clipped to its bounds.
   *
   * @return <code>true</code> if drawing is clipped
   */
  public final boolean isClipped() {
    return DxfFrameSwing.getClippedSetting().value;
  }

  /**
   * Returns the flag if elements are drawn as outlines.
   *
   * @return <code>true</code> if elements are outlined
   */
  public final boolean isOutlined() {
    return DxfFrameSwing.getOutlinedSetting().value;
  }

  /**
   * Returns the delay time after that view is redrawn.
   *
   * @return the redraw delay time
   */
  public final long getRedrawDelay() {
    return DxfFrameSwing.getRedrawDelaySetting().value;
  }

  public final boolean isDisplayCoordsSystem() {
    return DxfFrameSwing.getShowCoordsSystemSetting().value;
  }

  public final int getCoordinatesSystemPosition() {
    return ((Integer) DxfFrameSwing.getCoordsPositionSetting().selected.value()).intValue();
  }

  /**
   * Adds a listener to the settings with the given property name.
   *
   * @param property the property name
   * @param listener the listener
   * @param weak     not evaluated
   */
  public final void addSettingListener(String property, PropertyChangeListener listener,
                                       boolean weak) {
    // Every setting whose name matches gets the listener; the weak flag has no effect.
    for (int i = settings.length - 1; i >= 0; i--) {
      // property must be non-null, since equals is called on it.
      if (property.equals(settings[i].getName()))
        settings[i].addListener(listener);
    }
  }

  /**
   * Removes a listener from the settings with the given property name.
   *
   * @param property the property name
   * @param listener the listener
   * @param weak     not evaluated
   */
  public final void removeSettingListener(String property, PropertyChangeListener listener,
    boolean weak) {
    for (int i = settings.length - 1; i >= 0; i--) {
      if (property.equals(settings[i].getName())) {
        BaseSetting setting = settings[i];
        setting.changeSupport.removePropertyChangeListener(listener); // as added by addSettingListener
        PropertyChangeListener[] pls = setting.changeSupport.getPropertyChangeListeners();
        // Walks a snapshot array, so removing entries during the loop is allowed.
        for (int j = pls.length - 1; j >= 0; j--) {
          // drop wrappers whose listener is gone or is the given one
          if (pls[j] instanceof WeakListenerProxy) {
            WeakListenerProxy wpcl = (WeakListenerProxy)pls[j];
            PropertyChangeListener l = (PropertyChangeListener)wpcl.listenerRef.get();
            if (l == null || listener.equals(l)) {
              setting.changeSupport.removePropertyChangeListener(wpcl);
            }
          }
        }
      }
    }
  }
}
