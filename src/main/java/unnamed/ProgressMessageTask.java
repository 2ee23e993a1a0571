package unnamed;

/**
 * Runnable for the message
 */
final class ProgressMessageTask implements Runnable {

  private LogMessage message; // The message we add
  private ProgressReporter reporter; // The reporter we initiate

  /**
   * Constructs the runnable
   */
  ProgressMessageTask (ProgressReporter reporter, LogMessage message) {
    this.reporter = reporter;
    this.message = message;
  }

  /**
   * Runnable implementation
   */
  public final void run() {
    // Appends to the log created by ProgressInitTask.
    reporter.log.addMessage (message);
  }
}
