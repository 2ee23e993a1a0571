/*
 * An int preference: load reads the key with the current value as default and passes it through
 * setValue, so listeners hear of it only when it differs; save writes the value back.
 */
package unnamed;

import java.util.prefs.Preferences;

/**
 * A setting holding an int, such as a stored divider position or column width.
 */
public final class IntSetting extends NumericSetting
{
  public int value;


  public IntSetting( final String name, final String id, final int v )
  {
    super( name, id, false );

    this.value = v;
  }


  public final void load( final Preferences p )
  {
    setValue( p.getInt( this.key, this.value ) );
  }


  public final void save( final Preferences p )
  {
    p.putInt( this.key, this.value );
  }


  /** Listeners are told only of a real change. */
  public final void setValue( final int v )
  {
    if( v != this.value )
    {
      final int old = this.value;
      this.value = v;
      fireChange( this.key, Integer.valueOf( old ), Integer.valueOf( v ) );
    }
  }


  @Override public final void setValue( final Number v )
  {
    // Fractions are truncated by intValue, e.g. 2.9 becomes 2.
    setValue( v.intValue() );
  }


  @Override public final Number minimum()
  {
    // The range is the whole int range with step 1, so no limit applies beyond int itself.
    return Integer.valueOf( Integer.MIN_VALUE );
  }


  @Override public final Number maximum()
  {
    return Integer.valueOf( Integer.MAX_VALUE );
  }


  @Override public final Number step()
  {
    return Integer.valueOf( 1 );
  }


  @Override public final Number value()
  {
    return Integer.valueOf( this.value );
  }
}
