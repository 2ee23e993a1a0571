/*
 * Applies the spinner's value to its setting on every change; SpinnerEditor installs it only when
 * live update is on.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class SpinnerChangeListener implements ChangeListener
{
  private SpinnerEditor editor;


  SpinnerChangeListener( final SpinnerEditor e )
  {
    this.editor = e;
  }


  public final void stateChanged( final ChangeEvent e )
  {
    this.editor.apply();
  }
}
