package unnamed;

/**
 * A listener for flag changes.
 */
public interface FlagListener {
  /**
   * Invoked when the first flag changed.
   *
   * @param flag the new flag value
   */
  public void onFirstFlagChanged(boolean flag);

  /**
   * Invoked when the second flag changed.
   *
   * @param flag the new flag value
   */
  public void onSecondFlagChanged(boolean flag);

}
