package unnamed;

/**
 * An object that is notified if some error occurs.
 */
public interface ErrorHandler {
  /**
   * Notifies the receiver about some exception that has
   * occurred.
   *
   * @param thr the throwable that has occurred
   */
  public void onError(Throwable thr);

}
