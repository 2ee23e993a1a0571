package unnamed;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listener for changes of the background color setting.
 */
final class BackgroundColorListener implements PropertyChangeListener {
    private ColoredView view;

    /*-------------------------------------------------------*\
    ||                      Constructors                     ||
    \*-------------------------------------------------------*/

    BackgroundColorListener(ColoredView view) {
        this.view = view;
    }

    /*-------------------------------------------------------*\
    ||                Event handler methods                  ||
    \*-------------------------------------------------------*/

    /**
     * Sets the new background color on the view.
     */
    public final void propertyChange(PropertyChangeEvent e) {
        // The new value must be a Color; setBackgroundColor ignores null, and an equal color
        // causes no listener calls or redraw.
        view.setBackgroundColor((Color)e.getNewValue());
    }
}
