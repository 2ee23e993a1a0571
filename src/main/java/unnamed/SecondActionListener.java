package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to the frame through DebugFrame.access$600; the event's details are
 * ignored.
 */
final class SecondActionListener implements ActionListener
{
  private DebugFrame frame;
  
  
  SecondActionListener( final DebugFrame f )
  {
    this.frame = f;
  }


  public final void actionPerformed( final ActionEvent actionevent )
  {
    DebugFrame.access$600( this.frame );
  }
}
