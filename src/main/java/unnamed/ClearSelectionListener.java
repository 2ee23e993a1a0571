/*
 * Empties the pick results panel when the clear button fires by passing null, which setResults
 * treats as having no results.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearSelectionListener implements ActionListener {

    private PickResultsPanel panel;

    ClearSelectionListener(PickResultsPanel panel) {
        this.panel = panel;
    }

    public final void actionPerformed(final ActionEvent e) {
        panel.setResults((DrawResult[]) null);
    }

}
