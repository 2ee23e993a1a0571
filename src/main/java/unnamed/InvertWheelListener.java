package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener for changes of the invert wheel setting.
 */
final class InvertWheelListener implements PropertyChangeListener {
    private ColoredView view;

    /*-------------------------------------------------------*\
    ||                      Constructors                     ||
    \*-------------------------------------------------------*/

    InvertWheelListener(ColoredView view) {
        this.view = view;
    }

    /*-------------------------------------------------------*\
    ||                Event handler methods                  ||
    \*-------------------------------------------------------*/

    /**
     * Passes the new value to the wheel control of the view.
     */
    public final void propertyChange(PropertyChangeEvent e) {
        // The new value must be a Boolean; null throws a NullPointerException when unboxed.
        view.getWheelControl().setInverted(((Boolean)e.getNewValue()).booleanValue());
    }
}
