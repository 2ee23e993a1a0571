package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;

/**
 * Forwards events to a listener that it holds weakly, and leaves the support once that listener
 * is gone, so that a setting does not keep its editors alive.
 */
final class WeakListenerProxy implements PropertyChangeListener
{
  final WeakReference listenerRef;
  private final PropertyChangeSupport support;


  WeakListenerProxy( final PropertyChangeListener l, final PropertyChangeSupport s )
  {
    this.listenerRef = new WeakReference( l );
    this.support = s;
  }


  public final void propertyChange( final PropertyChangeEvent e )
  {
    final PropertyChangeListener l = (PropertyChangeListener)this.listenerRef.get();

    if( l == null )
    {
      this.support.removePropertyChangeListener( this );
    }
    else
    {
      l.propertyChange( e );
    }
  }
}
