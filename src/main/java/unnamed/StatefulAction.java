package unnamed;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action with a selection state. Selecting and deselecting fire the property "ACTIVATION".
 * Performing the action selects it; toggleable subclasses flip the state instead.
 */
public abstract class StatefulAction extends AbstractAction
{
  private boolean selected;
  private final PropertyChangeSupport stateSupport = new PropertyChangeSupport( this );


  /**
   * @param nameKey the resource key of the name.
   * @param toolTipKey the resource key of the tool tip.
   * @param icon the icon, or <code>null</code>.
  **/
  protected StatefulAction( final String nameKey, final String toolTipKey, final Icon icon )
  {
    super( Messages.getString( nameKey ), icon );
    putValue( SHORT_DESCRIPTION, Messages.getString( toolTipKey ) );
  }


  /** Sets the initial state; subclasses call it once their own fields are set. */
  protected void initialize()
  {
    setEnabled( isUsable() );
  }


  /** Whether the action can be used in its current state; subclasses add their conditions. */
  public boolean isUsable()
  {
    return true;
  }


  public boolean isToggleable()
  {
    return false;
  }


  public final boolean isSelected()
  {
    return this.selected;
  }


  public void select()
  {
    setSelected( true );
  }


  public void deselect()
  {
    setSelected( false );
  }


  private void setSelected( final boolean s )
  {
    final boolean old = this.selected;
    this.selected = s;
    this.stateSupport.firePropertyChange( "ACTIVATION", old, s );
  }


  /** Adds a listener for the property <code>name</code>, such as "ACTIVATION". */
  public final void addPropertyListener( final String name, final PropertyChangeListener l )
  {
    this.stateSupport.addPropertyChangeListener( name, l );
  }


  public void actionPerformed( final ActionEvent e )
  {
    select();
  }
}
