package unnamed;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * The panel of a 2D view holding its canvas and scroll bars.
 */
public class LayoutContainer extends JPanel {
    public LayoutContainer(LayoutManager layout) {
        super(layout);
    }
}
