package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to the frame through DebugFrame.closeWindow; the event's details are
 * ignored.
 */
final class CloseActionListener implements ActionListener
{
  private DebugFrame frame;
  
  
  CloseActionListener( final DebugFrame f )
  {
    this.frame = f;
  }


  public final void actionPerformed( final ActionEvent actionevent )
  {
    DebugFrame.closeWindow( this.frame );
  }
}
