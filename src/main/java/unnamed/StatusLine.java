package unnamed;

/**
 * Where a window's worker listeners report: the frame's status bar, the applet's status reporter.
 */
public interface StatusLine {

  /** Shows the text of a resource key. */
  void showResourceMessage(String key);

  /** Shows the text of a resource key with its %0... arguments. */
  void showFormattedMessage(String key, Object[] args);

  /** With null: clears the message line. */
  void showMessage(String key);

  /** The done fraction, 0 to 1; 0 empties the bar. */
  void setProgress(double fraction);
}
