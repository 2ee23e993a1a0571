package unnamed;

/**
 * interface for a pattern list listener
 */
public interface PatternListener {

  /**
   * Fires when the patterns change
   */
  void onChanged();

  /**
   * Fires when a pattern is selected
   */
  void onPatternSelected (NamedPattern pattern);
}
