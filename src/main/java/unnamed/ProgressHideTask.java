package unnamed;

/**
 * Runnable that removes the progress components
 */
final class ProgressHideTask implements Runnable {

    private ProgressReporter reporter; // The reporter we initiate

    /**
     * Constructs the runnable
     */
    ProgressHideTask (ProgressReporter reporter) {
        this.reporter = reporter;
    }

    /**
     * Runnable implementation
     */
    public final void run() {

        // If already hidden, there is nothing to do.
        if (reporter.finished) {
            // Guards against removing components twice and decrementing the counter again.
            return;
        }

        // Flag ourselves as finished
        reporter.finished = true;

        // Remove the message and status label
        reporter.owner.progressPanel.remove (reporter.label);
        reporter.owner.progressPanel.remove (reporter.progressBar);
        // Only the last active report switches back to the buttons card.
        reporter.owner.progressPanel.repaint();

        // Decrease the number of active progress reports
        if (--reporter.owner.activeReports == 0) {
            // Make the buttons visible again
            reporter.owner.cardLayout.show (reporter.owner.cards, "buttons");
        }
    }
}
