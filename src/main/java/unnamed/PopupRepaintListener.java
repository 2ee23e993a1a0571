package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPopupMenu;

/**
 * Repaints its popup menu when an action's popup property changes; all other property changes are
 * ignored.
 */
final class PopupRepaintListener implements PropertyChangeListener {

    /**
     * Pop-up-Menü, das den Listener enthielt.
     */
    private JPopupMenu view;

    /**
     * Erzeugt einen Listener für das <code>view</code>, der nur
     * auf das Pop-Up reagiert.
     *
     * @param view Pop-up-Menü, das den Listener enthielt
     */
    PopupRepaintListener(JPopupMenu view) {
        this.view = view;
    }

    public final void propertyChange(final PropertyChangeEvent event) {
        // Pop-Up-Änderung führt zur Neuzeichnung
        if ("de.torrino.gimmicks.swing.ResourcedAction.POPUP".equals(event.getPropertyName())) {
            view.repaint();
        }
    }

}
