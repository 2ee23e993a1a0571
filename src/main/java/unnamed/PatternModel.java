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
  void addPattern(NamedPattern pattern);

  /**
   * Returns the selected pattern
   */
  NamedPattern getSelected();

  /**
   * Returns all available patterns
   */
  NamedPattern[] getPatterns();

  /**
   * Registers for the change and selection callbacks declared by PatternListener.
   */
  void addListener (PatternListener l);
  void removeListener (PatternListener l);
}
