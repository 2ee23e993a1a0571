package unnamed;

/**
 * This class can be used for render quality settings.
 */
public final class RenderQuality {

  /**
   * The name is used only by toString(); the constants are told apart by identity.
   */
  private final String name;
  
  /** Only used for the constants. */
  RenderQuality(String name) {
    this.name = name;
  }

  /**
   * @see Object#toString()
   */
  @Override
  public final String toString() {
    return "RenderQuality: " + name;
  }
}
