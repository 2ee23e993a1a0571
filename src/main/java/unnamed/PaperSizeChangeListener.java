package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens to the activation of the paper size action.
 */
final class PaperSizeChangeListener implements PropertyChangeListener {

    private PaperSizeAction owner;

    PaperSizeChangeListener(final PaperSizeAction owner) {
        this.owner = owner;
    }

    /**
     * On any activation change, the view shows the overlay as it is now; a chosen overlay's paper
     * becomes the print media.
     */
    public final void propertyChange(PropertyChangeEvent e) {
        owner.applyMedia();
        owner.updateHost();
    }

}
