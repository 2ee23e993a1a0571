package unnamed;

import java.util.Locale;
import java.util.prefs.Preferences;

/**
 * A corner of a view, as a choice of a {@link UnitSystem}: where the 3D coordinate system is
 * shown. The value is the corner's position code: 1 bottom, 2 top, 4 left, 8 right, combined.
 */
public enum CornerPosition implements UnitChoice
{
  NORTH_WEST( 6 ), NORTH_EAST( 10 ), SOUTH_EAST( 9 ), SOUTH_WEST( 5 );

  private final int code;


  private CornerPosition( final int code )
  {
    this.code = code;
  }


  public String name( final Locale l )
  {
    return Messages.getString( "pos" + name(), l );
  }


  public String description( final Locale l )
  {
    return Messages.getString( "pos" + name() + "-TTT", l );
  }


  public void save( final Preferences prefs, final String key )
  {
    prefs.putInt( key, this.code );
  }


  public boolean load( final Preferences prefs, final String key )
  {
    return prefs.getInt( key, 0 ) == this.code;
  }


  public Object value()
  {
    return Integer.valueOf( this.code );
  }
}
