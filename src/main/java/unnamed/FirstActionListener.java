package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to the frame through DebugFrame.access$500; the event's details are
 * ignored.
 */
final class FirstActionListener implements ActionListener
{
  private DebugFrame frame;
  
  
  FirstActionListener( final DebugFrame f )
  {
    this.frame = f;
  }


  public final void actionPerformed( final ActionEvent actionevent )
  {
    DebugFrame.access$500( this.frame );
  }
}
