package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComponent;

/**
 * Edits a color setting with a button that shows the color and opens a color chooser. The chosen
 * color is applied to the setting at once.
 */
final class ColorEditor extends SettingEditorBase
  implements PropertyChangeListener, ActionListener
{
  private final ColorSetting setting;
  private final boolean alpha;
  private final JButton button = new JButton();
  private Color color;


  public ColorEditor( final ColorSetting p, final Locale locale, final boolean alpha )
  {
    super( p, locale );

    this.setting = p;
    this.alpha = alpha;
    show( p.value );
    this.button.addActionListener( this );

    p.registerListener( this );
  }


  /**
   * Creates a 16x12 icon filled with the color and framed in gray; a null color leaves it
   * unfilled.
  **/
  static Icon colorIcon( final Color c )
  {
    final BufferedImage image = new BufferedImage( 16, 12, BufferedImage.TYPE_INT_ARGB );
    final Graphics2D g = image.createGraphics();

    if( c != null )
    {
      g.setColor( c );
      g.fillRect( 0, 0, 16, 12 );
    }
    g.setColor( Color.gray );
    g.drawRect( 0, 0, 15, 11 );
    g.dispose();
    return new ImageIcon( image );
  }


  private void show( final Color c )
  {
    this.color = c;
    this.button.setIcon( colorIcon( c ) );
  }


  /** Opens the chooser; the alpha component is offered only if the setting allows it. */
  public final void actionPerformed( final ActionEvent e )
  {
    final Color c = JColorChooser.showDialog( this.button, label(), this.color, this.alpha );

    if( c != null )
    {
      show( c );
      apply();
    }
  }


  public final JComponent component()
  {
    return this.button;
  }


  public final void apply()
  {
    this.setting.setValue( this.color );
  }


  public final void reset()
  {
    this.setting.removeListener( this );
  }


  public final void propertyChange( final PropertyChangeEvent e )
  {
    show( (Color)e.getNewValue() );
  }
}
