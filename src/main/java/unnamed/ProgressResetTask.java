package unnamed;

/**
 * Runnable to set an indeterminate state on the progress bar
 */
final class ProgressResetTask implements Runnable {

  private ProgressReporter dialog; // The dialog we initiate

  /**
   * Constructs the runnable
   */
  ProgressResetTask (ProgressReporter dialog) {
    this.dialog = dialog;
  }

  /**
   * Runnable implementation
   */
  public final void run() {
    // A blank string hides the percentage while indeterminate.
    dialog.progressBar.setString (" ");
    dialog.progressBar.setIndeterminate (true);
    dialog.progressBar.setValue (1);
  }
}
