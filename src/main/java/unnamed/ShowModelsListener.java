package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Okay button of the statistics card; returns to the model views.
 */
final class ShowModelsListener implements ActionListener {

    /**
     * Panel, das dieser Beobachter beobachtet.
     */
    private ModelLoadPanel panel;

    /**
     * erzeugt einen Listener für das <code>panel</code>.
     *
     * @param panel {@link ModelLoadPanel}
     */
    ShowModelsListener(final ModelLoadPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(final ActionEvent evt) {
        panel.showModels();
    }

}
