package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;

final class FlagCheckBox extends JCheckBox implements ItemListener
{  
  private final long mask;
  private DebugFrame frame;


  public FlagCheckBox( final DebugFrame f, 
    final String name, final long m, final String toolTip )
  {
    super( name, true );
    this.frame = f;
    // The initial state is set before the item listener is added, so building the box neither
    // changes flags nor applies the flags.
    this.setSelected( (f.flags & m) != 0 );
    this.mask = m;
    this.addItemListener( this );

    if( toolTip != null )
    {
      this.setToolTipText( toolTip );
    }
  }
  

  /**
   * Sets or clears only this box's mask bits, then applies the frame's flags.
   */
  public final void itemStateChanged( final ItemEvent e )
  {
    if( e.getStateChange() == ItemEvent.SELECTED )
    {
      this.frame.flags |= this.mask;
    }
    else
    {
      this.frame.flags &= ~this.mask;
    }

    this.frame.applyFlags();
  }
}
