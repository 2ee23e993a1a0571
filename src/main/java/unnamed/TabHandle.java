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
     * Die Seite
     */
    final java.awt.Component page;

    /**
     * Entfernt diesen Eintrag aus der {@link #tabs}.
     */
    public void removeTab() {
        tabs.removeTabAt(tabs.indexOfComponent(page));
    }

    /**
     * Erzeugt ein {@link TabHandle}.
     *
     * @param tabs assoziiertes TabbedPane
     * @param page eine gewisse Seite
     */
    TabHandle(final TabbedView tabs, final java.awt.Component page) {
        this.tabs = tabs;
        this.page = page;
    }

}
