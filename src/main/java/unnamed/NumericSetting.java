package unnamed;

import java.util.Locale;

/**
 * A setting holding a number within a range, edited with a spinner.
 */
public abstract class NumericSetting extends BaseSetting
{
  private final boolean liveUpdate;


  /**
   * @param liveUpdate <code>true</code> if each change in the editor is applied at once.
  **/
  protected NumericSetting( final String name, final String id, final boolean liveUpdate )
  {
    super( name, id );

    this.liveUpdate = liveUpdate;
  }


  public abstract Number minimum();

  public abstract Number maximum();

  public abstract Number step();

  public abstract Number value();

  public abstract void setValue( Number v );


  public SettingEditor createEditor( final Locale l )
  {
    return new SpinnerEditor( this, l, this.liveUpdate );
  }
}
