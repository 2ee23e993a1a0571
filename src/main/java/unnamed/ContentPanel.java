package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Graphic panel painting a view content.
 */
final class ContentPanel extends JComponent {

    /**
     * Content to paint.
     */
    private ViewContent content;

    /**
     * Creates the panel.
     *
     * @param mode content to paint
     */
    ContentPanel(ViewContent mode) {
        super();
        this.content = mode;
        // The component is opaque and not double buffered, so content.paint must cover every pixel
        // itself.
        setDoubleBuffered(false);
        setOpaque(true);
        setMinimumSize(RenderingBase.defaultSize);
    }

    /**
     * Paints directly, without clearing first.
     */
    public final void update(Graphics g) {
        paint(g);
    }

    public final void paint(Graphics g) {
        // All output comes from the content. This paint does not call the JComponent painting
        // steps.
        content.paint(g);
    }
}
/* end of file */
