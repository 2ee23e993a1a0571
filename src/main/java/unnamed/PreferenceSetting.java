package unnamed;

import java.util.prefs.Preferences;

/**
 * A setting that is kept in the user's preferences.
 */
public interface PreferenceSetting
{
  /** Reads the value from <code>p</code>, keeping the current value if none is stored. */
  public void load( Preferences p );

  /** Writes the value to <code>p</code>. */
  public void save( Preferences p );
}
