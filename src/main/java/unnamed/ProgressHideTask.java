package unnamed;

/**
 * Runnable that removes the progress components
 */
final class ProgressHideTask implements Runnable {

    private ProgressReporter dialog; // The dialog we initiate

    /**
     * Constructs the runnable
     */
    ProgressHideTask (ProgressReporter dialog) {
        this.dialog = dialog;
    }

    /**
     * Runnable implementation
     */
    public final void run() {

        // If already hidden, there is nothing to do.
        if (dialog.finished) {
            // Guards against removing components twice and decrementing the counter again.
            return;
        }

        // Flag ourselves as finished
        dialog.finished = true;

        // Remove the message and status label
        dialog.owner.progressPanel.remove (dialog.label);
        dialog.owner.progressPanel.remove (dialog.progressBar);
        // Only the last active report switches back to the buttons card.
        dialog.owner.progressPanel.repaint();

        // Decrease the number of active progress reports
        if (--dialog.owner.activeReports == 0) {
            // Make the buttons visible again
            dialog.owner.cardLayout.show (dialog.owner.cards, "buttons");
        }
    }
}
