package unnamed;

/**
 * Runnable for the error message
 */
final class ProgressErrorTask implements Runnable {

  private Throwable error; // The error we pass
  private ProgressReporter reporter; // The reporter we initiate

  /**
   * Constructs the runnable
   */
  ProgressErrorTask (ProgressReporter reporter, Throwable error) {
    this.reporter = reporter;
    this.error = error;
  }

  /**
   * Runnable implementation
   */
  public final void run() {
    // Logged before hiding; hiding removes only label and bar, so the message stays in the log.
    reporter.log.addMessage (new LogMessage (error.getMessage(), true));
    reporter.hideProgress();
  }
}
