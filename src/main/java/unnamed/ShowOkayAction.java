package unnamed;

import java.awt.event.ActionEvent;

/**
 * Okay button of the message card.
 */
final class ShowOkayAction extends ActionBase {

    /**
     * Panel, das diese Aktionen benutzt und entsprechende
     * Umschaltungen durchführt.
     */
    private ModelLoadPanel panel;

    /**
     * Erzeugt die Okay-Aktion für ein gegebenes Panel.
     *
     * @param panel {@link ModelLoadPanel}
     * @param key Ressourcen-Schlüssel der Aktion
     */
    ShowOkayAction(final ModelLoadPanel panel, final String key) {
        super(key);
        this.panel = panel;
    }

    public final void actionPerformed(final ActionEvent e) {
        // With a model, switch to the views; otherwise loading failed, and the tab is closed if a
        // handle is set. Otherwise nothing happens.
        if (panel.modelView != null) {
            panel.cards.show(panel, "models");
        } else if (panel.tabHandle != null) {
            panel.tabHandle.removeTab();
        }
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

}
