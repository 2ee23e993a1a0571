package unnamed;

import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * One choice of a {@link UnitSystem}.
 */
public interface UnitChoice
{
  public String name( Locale l );

  public String description( Locale l );

  /** Stores this unit as the selection under <code>key</code>. */
  public void save( Preferences prefs, String key );

  /** @return <code>true</code> if the selection stored under <code>key</code> is this unit. */
  public boolean load( Preferences prefs, String key );

  public Object value();
}
