package unnamed;

import java.util.HashMap;

/**
 * width and height are public and stay 0.0 until set from outside.
 */
public abstract class SettingsMap implements Settings {
  private HashMap values;
  public double width;
  public double height;

  public SettingsMap() {
    super();
    values = new HashMap();
    width = 0.0;
    height = 0.0;
  }

  /**
   * Returns a Boolean setting, and if no such setting is found,
   * the given default value is returned.
   *
   * @param key the key
   * @param defaultValue the default value
   * @return the setting, or <CODE>defaultValue</CODE> if there is no such setting
   */
  public final boolean getBoolean(String key, boolean defaultValue) {
    // A missing key or a null value yields defaultValue; a non-Boolean value makes the cast throw.
    Boolean value = (Boolean)values.get(key);
    return value != null ? value.booleanValue() : defaultValue;
  }

  /**
   * Returns the device width.
   *
   * @return the device width
   */
  public final double getWidth() {
    return width;
  }

  /**
   * Returns the device height.
   *
   * @return the device height
   */
  public final double getHeight() {
    return height;
  }

}
