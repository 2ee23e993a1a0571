package unnamed;

/**
 * Runnable for the error message
 */
final class ProgressErrorTask implements Runnable {

  private Throwable error; // The error we pass
  private ProgressReporter dialog; // The dialog we initiate

  /**
   * Constructs the runnable
   */
  ProgressErrorTask (ProgressReporter dialog, Throwable error) {
    this.dialog = dialog;
    this.error = error;
  }

  /**
   * Runnable implementation
   */
  public final void run() {
    // Logged before hiding; hiding removes only label and bar, so the message stays in the log.
    dialog.log.addMessage (new LogMessage (error.getMessage(), true));
    dialog.hideProgress();
  }
}
