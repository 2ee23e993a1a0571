/*
 * Forwards each new pick radius, accepted as any Number, to setScale on the drawing of the panel's
 * current view; a view must already be shown.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class PickRadiusListener implements PropertyChangeListener {
    private CombinedViewPanel view;

    PickRadiusListener(CombinedViewPanel view) {
        this.view = view;
    }

    public final void propertyChange(PropertyChangeEvent evt) {
        double value = ((Number) evt.getNewValue()).doubleValue();
        view.currentView.getDrawing().setScale(value);
    }
}
