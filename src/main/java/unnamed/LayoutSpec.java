package unnamed;

import javax.swing.JScrollBar;

/**
 * A scroll bar of a 2D view (vertical: 1, horizontal: 0), shown when the view wants scroll bars.
 */
public class LayoutSpec extends JScrollBar {
    public LayoutSpec(int orientation) {
        super(orientation);
    }
}
