package unnamed;

/**
 * Runnable for the message
 */
final class ProgressMessageTask implements Runnable {

  private LogMessage message; // The message we add
  private ProgressReporter dialog; // The dialog we initiate

  /**
   * Constructs the runnable
   */
  ProgressMessageTask (ProgressReporter dialog, LogMessage message) {
    this.dialog = dialog;
    this.message = message;
  }

  /**
   * Runnable implementation
   */
  public final void run() {
    // Appends to the log created by ProgressInitTask.
    dialog.log.addMessage (message);
  }
}
