package unnamed;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.util.HashMap;
import java.util.Map;

/**
 * Wheel listener for the zoom feature
 */
public final class WheelZoomListener implements MouseWheelListener {

    // Zoom step per notch, so that 12 notches zoom by a factor of 2.
    private static final double ZOOM_STEP = Math.pow(2.0, 1.0 / 12.0);

    // Zoom only allowed if true.
    private boolean enabled = true;

    // Mouse wheel inversion (-1 or +1)
    private int wheelSign = -1;

    // True if zooming centers at the mouse pointer. If false, zooms at center of canvas.
    private final boolean zoomAtPoint;

    // The drawing we're observing
    final ViewHost view;

    /**
     * Keyed by the exact extended modifier mask as an Integer; the null key holds the default
     * factor used when no mask matches.
     */
    private Map zoomFactors = new HashMap();

    // Delay in milliseconds after the last wheel event before the view is drawn in full again.
    long delayMillis = 800;
    /**
     * Time of the latest wheel event; the settle task measures its delay from here.
     */
    long lastWheelTime;
    /**
     * Non-null while a settle task runs; that task clears it when it ends.
     */
    Thread settleThread;

    public WheelZoomListener (ViewHost view) {
        this (view, true);
    }

    public WheelZoomListener (ViewHost view, boolean zoomAtPoint) {
        this.view = view;
        this.zoomAtPoint = zoomAtPoint;

        // Initialize zoomFactors
        zoomFactors.put (null,                new Double (ZOOM_STEP));
        // Ctrl zooms 4 steps per notch (2^(4/12) ≈ 1.26), Shift a quarter step, Alt+Ctrl 16 steps
        // (2^(16/12) ≈ 2.52), Alt+Shift a sixteenth.
        zoomFactors.put (new Integer (InputEvent.CTRL_DOWN_MASK), new Double (Math.pow (ZOOM_STEP, 4)));
        zoomFactors.put (new Integer (InputEvent.SHIFT_DOWN_MASK),    new Double (Math.pow (ZOOM_STEP, 1d / 4d)));
        zoomFactors.put (new Integer (InputEvent.ALT_DOWN_MASK | InputEvent.CTRL_DOWN_MASK),  new Double (Math.pow (ZOOM_STEP, 16)));
        zoomFactors.put (new Integer (InputEvent.ALT_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK),    new Double (Math.pow (ZOOM_STEP, 1d / 16d)));
    }

    /**
     * Enables/Disables the zoom feature
     */
    public final void setEnabled (boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Inverts the mouse wheel.
     */
    public final void setInverted (boolean invert) {
        // Default is -1; true flips it to +1 so the same rotation zooms the other way.
        wheelSign = invert ? 1 : -1;
    }

    /**
     * Returns if the mouse wheel is inverted
     */
    public final boolean isInverted() {
        return wheelSign > 0;
    }

    private double getZoomFactor(MouseEvent e) {
        Double d;
        // Matched against the whole mask, so other combinations, such as Ctrl+Shift or a held
        // button, fall back to the default step.
        Integer modifiers = new Integer (e.getModifiersEx());

        if ((d = (Double) zoomFactors.get (modifiers)) == null) {
            d = (Double) zoomFactors.get (null);
        }

        return d.doubleValue();
    }

    // wheel listener
    public final void mouseWheelMoved (MouseWheelEvent e) {
        if (!enabled) {
            return;
        }

        // Register a zoom event properly.
        if (delayMillis > 0) {
            // Only the first event of a burst starts a settle thread; later events just push
            // lastWheelTime forward.
            synchronized (this) {
                if (settleThread == null) {
                    // Begin a zoom event.
                    settleThread = new Thread(new ZoomSettleTask(this));
                    view.setBusy(true);
                    settleThread.start();
                }
                lastWheelTime = System.currentTimeMillis();
            }
        }

        // Zoom
        if (this.zoomAtPoint) {
            // Factor is raised to the signed rotation, e.g. one notch of +1 with the default sign
            // gives 1/1.0595 ≈ 0.944.
            view.zoomAt (Math.pow (getZoomFactor(e), wheelSign * e.getWheelRotation()), e.getPoint(), false);
        }
        else {
            // Integer halves of the view size, e.g. a width of 801 gives x = 400.
            view.zoomAt (Math.pow (getZoomFactor(e), wheelSign * e.getWheelRotation()), new Point (view.getViewSize().width / 2, view.getViewSize().height / 2), false);
        }
    }
}
