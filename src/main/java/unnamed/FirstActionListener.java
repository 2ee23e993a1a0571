package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to the frame through ViewerFrame.access$500; the event's details are
 * ignored.
 */
final class FirstActionListener implements ActionListener
{
  private ViewerFrame frame;
  
  
  FirstActionListener( final ViewerFrame f )
  {
    this.frame = f;
  }


  public final void actionPerformed( final ActionEvent actionevent )
  {
    ViewerFrame.access$500( this.frame );
  }
}
