package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener for changes of the skip draw size setting.
 */
final class SkipDrawSizeListener implements PropertyChangeListener {
    private ColoredView view;

    /*-------------------------------------------------------*\
    ||                      Constructors                     ||
    \*-------------------------------------------------------*/

    SkipDrawSizeListener(ColoredView view) {
        this.view = view;
    }

    /*-------------------------------------------------------*\
    ||                Event handler methods                  ||
    \*-------------------------------------------------------*/

    /**
     * Sets the new value on the view.
     */
    public final void propertyChange(PropertyChangeEvent e) {
        // The new value must be a Number, otherwise this throws; it replaces the width set from
        // the minimum scale in the constructor.
        view.width = ((Number)e.getNewValue()).doubleValue();
    }
}
