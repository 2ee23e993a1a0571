package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

/**
 * Spreads a two-part job over one progress bar: count 0 fills the first half and count 1 the
 * second.
 */
public final class ProgressTracker implements ProgressShower {
  private int count;
  private DxfFrameSwing frame;

  public ProgressTracker(DxfFrameSwing frameSwing) {
    this.frame = frameSwing;
    this.count = 0;
  }

  public final void increment() {
    count++;
  }

  /**
   * Reports a progress bar to the user.
   * The given argument must be between <CODE>0.0</CODE> and
   * <CODE>1.0</CODE>.
   *
   * @param percentageDone percentage done (between <CODE>0.0</CODE>
   *                  and <CODE>1.0</CODE>)
   * @see #reportProgressRange(double,double)
   */
  public final void reportProgress(double percentageDone) {
    // Example: with count 1 and percentageDone 0.4, the bar shows 0.2 + 0.5 = 0.7.
    DxfFrameSwing.getStatusBar(frame).setProgress(percentageDone / 2.0 + count * 0.5);
  }

  /**
   * Reports a progress bar to the user, taking into account
   * that this is a subtask with a given starting value
   * (<CODE>startValue</CODE>) and a max value
   * (<CODE>factor</CODE>).
   *
   * @param startValue starting value (between <CODE>0.0</CODE>
   *                  and <CODE>1.0</CODE>)
   * @param factor    part of the total progress dialog (between
   *                  <CODE>0.0</CODE> and <CODE>1.0</CODE>)
   * @see #reportProgress(double)
   */
  public final void reportProgressRange(double startValue, double factor) {
    // Example: with start 0.1, factor 0.3 and count 1, the range starts at 0.4 with length 0.6.
    DxfFrameSwing.getStatusBar(frame).setProgressRange(startValue + count * factor, factor * 2.0);
  }

  /**
   * Reports a progress bar to the user, taking into account
   * that this is a subtask with a given starting value
   * (<CODE>startValue</CODE>) and a max value
   * (<CODE>factor</CODE>).
   *
   * @param startValue starting value
   * @param factor    part of the total progress dialog
   * @see #reportProgress(double)
   */
  public final void reportProgressSteps(long startValue, long factor) {
    // Example: with start 10, factor 100 and count 1, progress starts at step 110 of 200.
    DxfFrameSwing.getStatusBar(frame).setProgressSteps(startValue + count * factor, 2L * factor);
  }

}
