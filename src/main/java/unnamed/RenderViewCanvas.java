package unnamed;

import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * Zeichenfläche dieser View, die das Zeichnen an die View weiterreicht.
 */ 
final class RenderViewCanvas extends JComponent {

    /**
     * Container des Canvas.
     */
    private RenderViewContent owner;

    /**
     * Erzeugt einen neuen Canvas für den
     * <code>owner</code>.
     *
     * @param owner {@link #owner}
     */
    RenderViewCanvas(final RenderViewContent owner) {
        // Opaque tells Swing nothing behind is painted, so paint must cover the whole canvas;
        // double buffering is off.
        super();
        this.owner = owner;
        setDoubleBuffered(false);
        setOpaque(true);
    }

    /**
     * {@inheritDoc}
     * <br>Vermeidet Doppel-Clear und löst stattdessen {@link #paint}
     * aus.
     *
     * @param g {@link Graphics}
     */
    @Override
    public final void update(final Graphics g) {
        // Skips the background clear of update, which would be overwritten anyway.
        paint(g);
    }

    @Override
    public final void paint(final Graphics g) {
        owner.paint(g);
    }

}
