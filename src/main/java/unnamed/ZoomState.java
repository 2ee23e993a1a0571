package unnamed;

/**
 * Tool state that fits the view to a target using a {@link ViewFitter}
 */
public final class ZoomState extends HandledState {

  /**
   * Constructs the state
   */
  public ZoomState(ViewController view) {
    // The fitter keeps this state as owner and reads its threshold and its fill and stroke
    // settings.
    setHandler(new ViewFitter(this, view));
  }

  /**
   * Clones this state without changing the handler
   * @throws CloneNotSupportedException unlikely
   */
  @Override
  protected final Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
}
