package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to the frame through DebugFrame.clearOutput; the event's details are
 * ignored.
 */
final class ClearActionListener implements ActionListener
{
  private DebugFrame frame;
  
  
  ClearActionListener( final DebugFrame f )
  {
    this.frame = f;
  }


  public final void actionPerformed( final ActionEvent actionevent )
  {
    DebugFrame.clearOutput( this.frame );
  }
}
