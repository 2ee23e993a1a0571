package unnamed;

/**
 * Base class for actions carrying a timestamp
 */
public abstract class TimestampedItem extends ActionBase {

  // The timestamp
  public final long timestamp;

  /**
   * Constructor
   */
  public TimestampedItem (long timestamp, String actionName) {
    super (actionName);
    this.timestamp = timestamp;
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
