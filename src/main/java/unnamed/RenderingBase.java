package unnamed;

import java.awt.Dimension;
import java.awt.Font;

/** Interface providing default values for rendering a drawing. */
public interface RenderingBase {
    /** Default font for drawing this component. */
    Font defaultFont = new Font("TimesRoman", Font.BOLD, 14);


    /** Default component size. */
    Dimension defaultSize = new Dimension(50, 50);
}
