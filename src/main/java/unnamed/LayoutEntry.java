package unnamed;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JToolBar;

/**
 * Placement of one component in a row of WrappingToolBarLayout; x is absolute and already includes
 * the left inset.
 */
final class LayoutEntry {

    /**
     * Komponente, die zu platzieren ist.
     */
    final Component component;

    /**
     * Größe, die der Komponente zugewiesen wird.
     */
    final Dimension size;

    /**
     * x-Position, die der Komponente zugewiesen wird.
     */
    final int x;

    /**
     * Ist dies ein {@link JToolBar.Separator}?
     */
    final boolean isSeparator;

    /**
     * <p>Erzeugt einen {@link LayoutEntry} für eine <code>component</code>.</p>
     * <p><strong>Achtung:</strong> <code>size</code> muss konsistent
     * zu <code>component</code> sein.</p>
     *
     * @param component Komponente
     * @param size Größe der Komponente
     * @param x x-Position der Komponente
     */
    LayoutEntry(final Component component, final Dimension size, final int x) {
        this.component = component;
        this.size = size;
        this.x = x;
        // The separator test is done once here, so row splitting only reads the flag.
        isSeparator = component instanceof JToolBar.Separator;
    }

    /**
     * Erzeugt ein neues {@link LayoutEntry} als Kopie des
     * <code>source</code>-Eintrags, aber mit anderer x-Position.
     *
     * @param source Vorlage
     * @param x x-Position der Komponente
     */
    LayoutEntry(final LayoutEntry source, final int x) {
        // The size object is shared with the source entry, not duplicated.
        this.component = source.component;
        this.size = source.size;
        this.x = x;
        this.isSeparator = source.isSeparator;
    }

}
