package unnamed;

/**
 * Runnable to set an indeterminate state on the progress bar
 */
final class ProgressResetTask implements Runnable {

  private ProgressReporter reporter; // The reporter we initiate

  /**
   * Constructs the runnable
   */
  ProgressResetTask (ProgressReporter reporter) {
    this.reporter = reporter;
  }

  /**
   * Runnable implementation
   */
  public final void run() {
    // A blank string hides the percentage while indeterminate.
    reporter.progressBar.setString (" ");
    reporter.progressBar.setIndeterminate (true);
    reporter.progressBar.setValue (1);
  }
}
