package unnamed;

/**
 * A variable in the header section.
 */
public final class HeaderVariable {
  /**
   * Only the group is kept; the variable name is not stored.
   */
  final DxfGroup value;
  public HeaderVariable(String var, DxfGroup tag) {
    HeaderSection.normalizeName(var);
    value = tag;
  }
}
