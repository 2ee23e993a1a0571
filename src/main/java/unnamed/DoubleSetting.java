/*
 * Holds a double preference kept between a minimum and a maximum. It exposes bounds, step and
 * value as Number objects for NumericSetting editors such as the spinner. Both load and
 * setValue(Number) go through the private clamping setter, which fires a change only when the
 * stored value actually moves.
 */
package unnamed;

import java.util.prefs.Preferences;

public final class DoubleSetting extends NumericSetting 
  implements PreferenceSetting
{
  private final double minimum;
  private final double maximum;
  private final double step;
  public double value;

  
  public DoubleSetting( final String name, 
                        final String id, 
                        final double value,
                        final double minimum, 
                        final double maximum, 
                        final double step,
                        final boolean liveUpdate )
  {
    super( name, id, liveUpdate );
    
    this.minimum = minimum;
    this.maximum = maximum;
    this.step    = step;
    this.value   = value;
  }


  public DoubleSetting( final String name, final String id, 
                        final double value,
                        final double minimum, final double maximum, 
                        final double step )
  {
    this( name, id, value, minimum, maximum, step, false );
  }


  public final void load( final Preferences p )
  {
    // A missing key falls back to the current value, which is then clamped like any other input.
    setValue( p.getDouble( this.key, this.value ) );    
  }


  public final void save( final Preferences p )
  {
    p.putDouble( this.key, this.value );    
  }


  /**
   * Clamps before storing: with minimum 0 and maximum 10, an input of 12 stores 10 and -3 stores
   * 0. The step is not applied, so a value between steps is kept as given.
   */
  private void setValue( final double d )
  {
    final double old = this.value;

    if( d > this.maximum )
    {
      this.value = this.maximum;
    }
    else if( d < this.minimum )
    {
      this.value = this.minimum;
    }
    else
    {
      this.value = d;
    }

    // The comparison is made after clamping, so an out-of-range input that clamps to the bound
    // already held fires nothing.
    if( old != this.value )
    {
      fireChange( this.key, new Double( old ), new Double( this.value ) );
    }
  }
  
  
  @Override public final Number minimum()
  {
  	return new Double( this.minimum );
  }
  
  
  @Override public final Number maximum()
  {
  	return new Double( this.maximum );
  }
  
  
  @Override public final Number step()
  {
  	return new Double( this.step );
  }
  
  
  @Override public final Number value()
  {
  	return new Double( this.value );
  }
  
  
  @Override public final void setValue( final Number v )
  {
    setValue( v.doubleValue() );
  }
}
