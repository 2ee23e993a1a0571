package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FrameCloseAdapter extends WindowAdapter
{
  private DebugFrame frame;
  
  
  FrameCloseAdapter( final DebugFrame f )
  {
    super();
    
    this.frame = f;
  }


  /**
   * Passes the frame to Debug.trace first, then disposes the frame that is closing.
   */
  @Override public final void windowClosing( 
    final WindowEvent windowevent )
  {
    Debug.trace( this.frame );
    this.frame.dispose();
  }
}
