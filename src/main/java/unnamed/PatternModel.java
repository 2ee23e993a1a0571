package unnamed;

import javax.swing.ComboBoxModel;

/**
 * interface for a pattern dataModel Class
 */
public interface PatternModel {

  /**
   * Clears the data model
   */
  void clear();

  /**
   * Obtains a ComboBoxModel to initialize a jComboBox with it.
   */
  ComboBoxModel getModel();

  /**
   * Adds a pattern to the list.
   */
  void addPattern(Pattern2 pattern);

  /**
   * Returns the selected pattern
   */
  Pattern2 getSelected();

  /**
   * Returns all available patterns
   */
  Pattern2[] getPatterns();

  /**
   * Registers for the change and selection callbacks declared by PatternListener.
   */
  void addListener (PatternListener l);
  void removeListener (PatternListener l);
}
