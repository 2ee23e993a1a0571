package unnamed;

/**
 * Runnable to set a progress on the progress bar
 */
final class ProgressUpdateTask implements Runnable {

  private ProgressReporter dialog; // The dialog we initiate
  private double value;            // The progress value to set

  /**
   * Constructs the runnable
   */
  ProgressUpdateTask (ProgressReporter dialog, double value) {
    this.dialog = dialog;
    this.value = value;
  }

  /**
   * Runnable implementation
   */
  public final void run() {
    dialog.progressBar.setIndeterminate (false);
    // Scales value into 0..1000, e.g. 0.4 in the first range gives round(1000 * 0.26) = 260.
    dialog.progressBar.setValue ((int)Math.round (1000.0 * (dialog.offset + value * dialog.scale)));

    if (dialog.progressBar.getPercentComplete() > 0) {
      // Whole percent of the bar, e.g. 260 shows "26%"; zero shows a blank.
      dialog.progressBar.setString (Integer.toString ((int)Math.round (100*dialog.progressBar.getPercentComplete())) + "%");
    }
    else {
      dialog.progressBar.setString (" ");
    }

  }
}
