package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener for changes of the skip text height setting.
 */
final class SkipTextHeightListener implements PropertyChangeListener {
    private ColoredView view;

    /*-------------------------------------------------------*\
    ||                      Constructors                     ||
    \*-------------------------------------------------------*/

    SkipTextHeightListener(ColoredView view) {
        this.view = view;
    }

    /*-------------------------------------------------------*\
    ||                Event handler methods                  ||
    \*-------------------------------------------------------*/

    /**
     * Sets the new value on the view.
     */
    public final void propertyChange(PropertyChangeEvent e) {
        // The new value must be a Number, otherwise this throws; it replaces the height set from
        // the maximum scale in the constructor.
        view.height = ((Number)e.getNewValue()).doubleValue();
    }
}
