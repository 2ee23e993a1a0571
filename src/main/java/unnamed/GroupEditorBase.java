package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Base of the editors of groups: apply and reset go to every child editor.
 */
public abstract class GroupEditorBase implements SettingEditor
{
  private final String title;
  protected final Locale locale;
  private final List editors = new ArrayList();


  /**
   * @param title the resource key of the title, or <code>null</code>.
  **/
  protected GroupEditorBase( final String title, final Locale locale )
  {
    this.title = title;
    this.locale = locale;
  }


  protected void addEditor( final SettingEditor e )
  {
    this.editors.add( e );
  }


  /** A group has no label; its title frames it. */
  public String label()
  {
    return null;
  }


  public String title()
  {
    return this.title == null ? null : Messages.getString( this.title, this.locale );
  }


  public String toolTip()
  {
    return null;
  }


  public void apply()
  {
    for( final Iterator it = this.editors.iterator(); it.hasNext(); )
    {
      ((SettingEditor)it.next()).apply();
    }
  }


  public void reset()
  {
    for( final Iterator it = this.editors.iterator(); it.hasNext(); )
    {
      ((SettingEditor)it.next()).reset();
    }
  }
}
