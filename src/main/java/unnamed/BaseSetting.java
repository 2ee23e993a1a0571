package unnamed;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.prefs.Preferences;

/**
 * A single named value that tells its listeners of changes.
 */
public abstract class BaseSetting implements Setting, PreferenceSetting
{
  /** The name: preference key and property name. */
  protected String key;

  /** The resource key of the label, or <code>null</code> if the setting is not shown. */
  public final String label;

  protected PropertyChangeSupport changeSupport = new PropertyChangeSupport( this );


  /**
   * @param name the name, used as preference key and property name.
   * @param id the resource key of the label, or <code>null</code>.
  **/
  protected BaseSetting( final String name, final String id )
  {
    this.key = name;
    this.label = id;
  }


  public final String getName()
  {
    return this.key;
  }


  public abstract void load( Preferences p );

  public abstract void save( Preferences p );


  protected final void fireChange( final String name, final Object old, final Object v )
  {
    this.changeSupport.firePropertyChange( name, old, v );
  }


  public final void addListener( final PropertyChangeListener l )
  {
    this.changeSupport.addPropertyChangeListener( l );
  }


  /** Adds a listener that is held weakly. */
  public final void registerListener( final PropertyChangeListener l )
  {
    this.changeSupport.addPropertyChangeListener( new WeakListenerProxy( l, this.changeSupport ) );
  }


  /** Removes <code>l</code>, whether added or registered, and registrations whose listener is gone. */
  public final void removeListener( final PropertyChangeListener l )
  {
    this.changeSupport.removePropertyChangeListener( l );

    final PropertyChangeListener[] pls = this.changeSupport.getPropertyChangeListeners();

    for( int i = 0; i < pls.length; i++ )
    {
      if( pls[i] instanceof WeakListenerProxy )
      {
        final Object o = ((WeakListenerProxy)pls[i]).listenerRef.get();

        if( o == null || o == l )
        {
          this.changeSupport.removePropertyChangeListener( pls[i] );
        }
      }
    }
  }
}
