/*
 * Wraps a rebuild of the frame in a Runnable so it can be run later.
 */
package unnamed;

final class FrameRunnable implements Runnable
{
  private DebugFrame frame;

  
  FrameRunnable( final DebugFrame f )
  {
    this.frame = f;
  }
  

  public final void run()
  {
    this.frame.rebuild();
  }
}
