package unnamed;

/**
 * Base class for actions carrying their bit in the tool masks
 */
public abstract class MaskedAction extends ActionBase {

  // The bit of this action in the tool masks
  public final long mask;

  /**
   * Constructor
   */
  public MaskedAction (long mask, String actionName) {
    super (actionName);
    this.mask = mask;
  }


  /**
   * Returns a clone of this item
   */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    // Adds nothing to the parent's clone and stays protected.
    return super.clone();
  }
}
