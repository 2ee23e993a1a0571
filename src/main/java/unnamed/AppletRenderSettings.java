/*
 * Holds the render options that views read through RenderSettings and stores the values set from
 * the modelview attributes. Several getters report under other names: getMaxCount gives the
 * dynamic reduced-object limit, getThreshold the static reduced-line limit, getMinScale the skip
 * draw size and getMaxScale the skip text height. Only the background colour, skip draw size, skip
 * text height and wheel direction setters fire property events. Listeners register per property
 * name, and can ask for the current value at once when they register.
 */
package unnamed;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The applet's render settings, set from the &lt;modelview&gt; attributes of its GUI description. Changes of the
 * background colour, the skip sizes and the wheel direction are fired to the views (View_... properties).
 */
public final class AppletRenderSettings implements RenderSettings {

    /** Drawing uses line types (the renderers' useLineTypes). */
    public boolean useLineTypes = true;
    /** Dashes are reversed (the renderers' reverseDashes). */
    public boolean reverseDashes;

    /**
     * Fires events with this object as source. PropertyChangeSupport skips an event when the old
     * and new values are equal and non-null, so setting a value again does not notify the views.
     */
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private Color background;
    private ReduceMode reduceMode = DEFAULT_REDUCE_MODE;
    private int maxStaticReducedLines = 2000;
    private int maxDynamicReducedObjects = 20000;
    private boolean antialiased;
    private double skipDrawSize = 0.0;
    private double skipTextHeight = 2.0;
    private boolean displayCoordsSystem;
    private int coordinatesSystemPosition;
    private boolean pickingEnabled = true;
    private boolean invertWheel;
    private long maxAnimationTime;

    public AppletRenderSettings(Color bg) {
        background = bg;
    }

    public Color getColor() {
        return background;
    }

    public void setBackgroundColor(Color c) {
        Color old = background;
        background = c;
        // Setting the same colour fires nothing. Any change involving a null colour still fires.
        support.firePropertyChange("View_BackgroundColor", old, c);
    }

    public ReduceMode getReduceMode() {
        return reduceMode;
    }

    public void setReducedDrawMode(ReduceMode mode) {
        reduceMode = mode;
    }

    /**
     * The dynamic limit, 20000 by default. The static line limit of 2000 is reported by
     * getThreshold instead.
     */
    public int getMaxCount() {
        return maxDynamicReducedObjects;
    }

    public void setMaxDynamicReducedObjects(int n) {
        maxDynamicReducedObjects = n;
    }

    public int getThreshold() {
        return maxStaticReducedLines;
    }

    public void setMaxStaticReducedLines(int n) {
        maxStaticReducedLines = n;
    }

    /**
     * Fixed answer with no setter, as are the clipping, outline and redraw-delay values below.
     */
    public boolean isKeepAspect() {
        return true;
    }

    /** The size under which items are skipped. */
    public double getMinScale() {
        return skipDrawSize;
    }

    public void setSkipDrawSize(double size) {
        double old = skipDrawSize;
        skipDrawSize = size;
        // The doubles are boxed for the event, so for example 0.0 to 0.0 fires nothing, while 0.0
        // to 1.5 fires.
        support.firePropertyChange("View_SkipDrawSize", old, size);
    }

    /** The text height under which texts are skipped. */
    public double getMaxScale() {
        return skipTextHeight;
    }

    public void setSkipTextHeight(double height) {
        double old = skipTextHeight;
        skipTextHeight = height;
        support.firePropertyChange("View_SkipTextHeight", old, height);
    }

    public boolean isClipped() {
        return true;
    }

    public boolean isSmooth() {
        return antialiased;
    }

    public void setDrawHighQualityAntialiased(boolean on) {
        antialiased = on;
    }

    public boolean isOutlined() {
        return false;
    }

    public long getRedrawDelay() {
        return 500L;
    }

    public void setUsingLinestyles(boolean on) {
        useLineTypes = on;
    }

    public void setDisplayCoordsSystem(boolean on) {
        displayCoordsSystem = on;
    }

    public boolean isDisplayCoordsSystem() {
        return displayCoordsSystem;
    }

    public int getCoordinatesSystemPosition() {
        return coordinatesSystemPosition;
    }

    public void setCoordinatesSystemPosition(int pos) {
        coordinatesSystemPosition = pos;
    }

    public boolean isPickingEnabled() {
        return pickingEnabled;
    }

    public void setPickingEnabled(boolean on) {
        pickingEnabled = on;
    }

    public void setInvertWheel(boolean on) {
        boolean old = invertWheel;
        invertWheel = on;
        // The booleans are boxed too, so only a real flip notifies, for example false to true.
        support.firePropertyChange("View_InvertWheel", old, on);
    }

    public void setMaxAnimationTime(long millis) {
        maxAnimationTime = millis;
    }

    /** With notify the listener is told the current value at once. */
    public void addSettingListener(String name, PropertyChangeListener l, boolean notify) {
        support.addPropertyChangeListener(name, l);
        if (notify) {
            // Picks the current value by property name. Only the four fired properties have one;
            // any other name gives null, and then no immediate event is sent.
            Object value = "View_BackgroundColor".equals(name) ? background
                    : "View_SkipDrawSize".equals(name) ? (Object) skipDrawSize
                    : "View_SkipTextHeight".equals(name) ? (Object) skipTextHeight
                    : "View_InvertWheel".equals(name) ? (Object) invertWheel : null;
            // A null background also skips the immediate event. The event's old value is null, so
            // a listener treats it as a change from nothing.
            if (value != null)
                l.propertyChange(new PropertyChangeEvent(this, name, null, value));
        }
    }

    public void removeSettingListener(String name, PropertyChangeListener l, boolean notify) {
        // The listener must be removed under the same name it was added with, because
        // PropertyChangeSupport keeps per-name lists.
        support.removePropertyChangeListener(name, l);
    }
}
