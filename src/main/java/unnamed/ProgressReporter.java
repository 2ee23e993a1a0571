package unnamed;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * Progress display that shows a label, a progress bar and a log
 * in the owner's progress panel.
 */
public final class ProgressReporter extends ProgressBase implements LoadProgressListener {

  /*
   * The first 65% of the bar show the first range of progress,
   * after switchToSubtask() the remaining 35% show the second range.
   */

  // Log to add text from progress callback
  LogPanel log;

  // The message text shown
  JLabel label;

  // The progress bar shown
  JProgressBar progressBar;

  // Scaling info
  double offset = 0.0, scale = 0.65;

  // True once the progress components have been removed
  boolean finished;

  // The owner as parent component
  final ProgressPanel owner;

  /**
   * Creates the reporter and adds its components to the owner
   */
  public ProgressReporter (ProgressPanel owner, String title) {
    super();

    // Run on event thread
    this.owner = owner;
    // owner is assigned before queuing because the init task reads it through this reporter.
    ProgressPanel.runOnEventThread (new ProgressInitTask (this, owner, title));
  }

  /**
   * Removes the progress components
   */
  void hideProgress() {
    // Queued on the event thread; ProgressHideTask ignores repeated hides.
    ProgressPanel.runOnEventThread (new ProgressHideTask (this));
  }

  /**
   * Sets an indeterminate state
   */
  public final void startIndeterminate() {
    ProgressPanel.runOnEventThread (new ProgressResetTask (this));
  }

  /**
   * Sets the progress to represent the given stateRatio (0 = 0%, 1 = 100%)
   */
  public final void setProgress (double stateRatio) {
    // Mapped when the task runs, using offset and scale at that moment, e.g. 0.5 gives 325 of 1000
    // before switchToSubtask and 825 after.
    ProgressPanel.runOnEventThread (new ProgressUpdateTask (this, stateRatio));
  }

  /**
   * Maps further progress to the remaining 35% of the bar.
   */
  public final void switchToSubtask() {
    // Queued like the updates, so updates queued earlier still use the first range.
    ProgressPanel.runOnEventThread (() -> {
      scale = 0.35;
      offset = 0.65;
    });
  }

  /**
   * Closes this object (this if the task has finished)
   */
  public final void close() {
    hideProgress();
  }

  /**
   * Shows that an error has occurred
   */
  public final void showError (Throwable error) {
    // Logs the error's message, then hides the progress components.
    ProgressPanel.runOnEventThread (new ProgressErrorTask (this, error));
  }

  /**
   * Adds a message to the log
   */
  private void addMessage (String message, boolean isError) {
    // Each message is queued for the event thread.
    ProgressPanel.runOnEventThread (new ProgressMessageTask (this, new LogMessage (message, isError)));
  }


  /**
   * Logs a non-error message
   */
  public final String info (String message) {
    addMessage (message, false);
    // Returned so callers can log and use the text in one expression.
    return message;
  }

  /**
   * Gets the localized string of the given key from
   * Messages and logs it immediately.
   */
  public final String logLocalized (String key) {
    // The resolved text, not the key, is logged and returned.
    String message = Messages.getString (key);
    addMessage (message, false);
    return message;
  }

  /**
   * Gets the formatted string of the given key from
   * Messages and logs it immediately.
   */
  public final void logFormatted (String key, Object... parms) {
    addMessage (Messages.format (key, parms), false);
  }

  /**
   * Logs an error message
   */
  public final String logError (String message) {
    // Same as info, but flagged as an error.
    addMessage (message, true);
    return message;
  }

  /**
   * Gets the localized string of the given key from
   * Messages and logs it as an ERROR immediately.
   */
  public final String logLocalizedError (String key) {
    String message = Messages.getString (key);
    addMessage (message, true);
    return message;
  }

  /**
   * Gets the formatted string of the given key from
   * Messages and logs it as an ERROR immediately.
   */
  public final String logFormattedError (String key, Object... parms) {
    String formattedString = Messages.format (key, parms);
    addMessage (formattedString, true);
    return formattedString;
  }
}
