package unnamed;

/**
 * Runnable to set a progress on the progress bar
 */
final class ProgressUpdateTask implements Runnable {

  private ProgressReporter reporter; // The reporter we initiate
  private double value;            // The progress value to set

  /**
   * Constructs the runnable
   */
  ProgressUpdateTask (ProgressReporter reporter, double value) {
    this.reporter = reporter;
    this.value = value;
  }

  /**
   * Runnable implementation
   */
  public final void run() {
    reporter.progressBar.setIndeterminate (false);
    // Scales value into 0..1000, e.g. 0.4 in the first range gives round(1000 * 0.26) = 260.
    reporter.progressBar.setValue ((int)Math.round (1000.0 * (reporter.offset + value * reporter.scale)));

    if (reporter.progressBar.getPercentComplete() > 0) {
      // Whole percent of the bar, e.g. 260 shows "26%"; zero shows a blank.
      reporter.progressBar.setString (Integer.toString ((int)Math.round (100*reporter.progressBar.getPercentComplete())) + "%");
    }
    else {
      reporter.progressBar.setString (" ");
    }

  }
}
