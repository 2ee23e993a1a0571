package unnamed;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JFrame;

/**
 * A top-level window showing drawings: the desktop viewer's frame, or the frame an applet fills
 * from its GUI description.
 */
public abstract class ViewerFrame extends JFrame
{
    /**
     * Loads a drawing.
     *
     * @param file   file name or URL
     * @param append true to add it to the current view instead of opening a new one
     */
    public abstract void loadFile(String file, boolean append);

    /** The title printed above the view; never null. */
    public abstract String getPrintTitle();

    /** Paints the current view into the given page area. */
    public abstract void paintPrint(Graphics2D g, Rectangle area, boolean blackWhite);

    /** Prints the frame's current view. */
    public abstract void printView();
}
