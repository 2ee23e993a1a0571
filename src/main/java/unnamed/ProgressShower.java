package unnamed;

/**
 * Receives the progress of a long drawing or export.
 */
public interface ProgressShower {

  /** Counts one more pass (a print job draws each page twice). */
  void increment();

  /** Reports the done fraction, 0 to 1. */
  void reportProgress(double fraction);

  /** Reports the value within a range that starts at start and has the given size. */
  void reportProgressRange(double value, double size);

  /** Reports done steps of a total. */
  void reportProgressSteps(long done, long total);
}
