package unnamed;

import javax.swing.JScrollBar;

/**
 * A scroll bar of a 2D view (vertical: 1, horizontal: 0), shown when the view wants scroll bars.
 */
public class ViewScrollBar extends JScrollBar {
    public ViewScrollBar(int orientation) {
        super(orientation);
    }
}
