package unnamed;

/**
 * Einträge in einem TabbedPane, die zur nachträglichen
 * Tilgung nutzbar sind (z. B. nach {@link Exception}
 * beim Laden).
 */

public class TabHandle {

    /**
     * Eigentliches Tabbed-Panel.
     */
    final TabbedView tabs;

    /**
     * Index der Seite
     */
    final int index;

    /**
     * Entfernt diesen Eintrag aus der {@link #tabs}.
     */
    public void removeTab() {
        // The index is fixed at creation and is not adjusted when other tabs are removed.
        tabs.removeTabAt(index);
    }

    /**
     * Erzeugt ein {@link TabHandle}.
     *
     * @param tabs assoziiertes TabbedPane
     * @param index Index einer gewissen Seite
     */
    TabHandle(final TabbedView tabs, final int index) {
        this.tabs = tabs;
        this.index = index;
    }

}
