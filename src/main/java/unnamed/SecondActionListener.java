package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards every action to the frame through ViewerFrame.access$600; the event's details are
 * ignored.
 */
final class SecondActionListener implements ActionListener
{
  private ViewerFrame frame;
  
  
  SecondActionListener( final ViewerFrame f )
  {
    this.frame = f;
  }


  public final void actionPerformed( final ActionEvent actionevent )
  {
    ViewerFrame.access$600( this.frame );
  }
}
