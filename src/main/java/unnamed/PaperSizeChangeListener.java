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
     * On any activation change, snapping is switched off in the owner's current host, if one is
     * set; a chosen overlay's paper becomes the print media.
     */
    public final void propertyChange(PropertyChangeEvent e) {
        owner.applyMedia();
        if (owner.selection != null) {
            owner.selection.setSnapping(false);
        }
    }

}
