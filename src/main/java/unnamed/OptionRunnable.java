/*
 * Defers applying one option to the frame: run passes the stored option to the frame's
 * applyOption.
 */
package unnamed;

final class OptionRunnable implements Runnable
{
  private OptionItem option;
  private DebugFrame view;
  
  
  OptionRunnable( final DebugFrame view, final OptionItem o )
  {
    this.view   = view;
    this.option = o;
  }


  @Override public final void run()
  {
    this.view.applyOption( this.option );
  }
}
