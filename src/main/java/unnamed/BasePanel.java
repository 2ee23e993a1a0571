package unnamed;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A panel of the viewer's controls, with the font its labels use.
 */
public class BasePanel extends JPanel {
    /** The font of the labels. */
    protected Font font = RenderingBase.defaultFont.deriveFont(Font.PLAIN, 12f);

    public BasePanel() {
        this(new FlowLayout());
    }

    public BasePanel(LayoutManager layout) {
        super(layout);
    }
}
