/*
 * Listens for a property change and, only when the new value is Boolean true, asks the panel to
 * refresh its pick results without new data.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class ActivationListener implements PropertyChangeListener {
    private CombinedViewPanel view;

    ActivationListener(CombinedViewPanel view) {
        this.view = view;
    }

    public final void propertyChange(PropertyChangeEvent evt) {
        boolean value = ((Boolean) evt.getNewValue()).booleanValue();
        if (value) {
            view.onEntities(null);
        }
    }
}
