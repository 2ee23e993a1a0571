/*
 * A toolbar layout that wraps components into rows no wider than the toolbar's inner width. It
 * keeps 2-pixel gaps between entries and between rows, and centres each row's entries vertically.
 * On overflow it prefers to break after the row's last separator. The same pass either only
 * measures, for the preferred size, or also places the components, for layoutContainer. With a
 * zero toolbar width it falls back to the unwrapped single-row size.
 */
package unnamed;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JToolBar;

final class WrappingToolBarLayout implements LayoutManager {

    /**
     * Zugehörige Toolbar
     */
    private final JToolBar toolBar;

    /**
     * Erzeugt einen WrappingToolBarLayout für eine Toolbar.
     *
     * @param toolBar {@link JToolBar}
     */
    WrappingToolBarLayout(final JToolBar toolBar) {
        this.toolBar = toolBar;
    }

    /**
     * Children are read from toolBar on every pass, so no per-component state is recorded here or
     * dropped in removeLayoutComponent.
     */
    public final void addLayoutComponent(String name, Component comp) {
        // nix
    }

    public final void removeLayoutComponent(Component comp) {
        // nix
    }

    /**
     * The preferred size is the wrapped size at the toolbar's current width, so the preferred
     * height grows as rows are added; parent is ignored in favour of toolBar.
     */
    public final Dimension preferredLayoutSize(Container parent) {
        return doLayout(false);
    }

    /**
     * The largest visible child's minimum width and height plus insets, so the bar may shrink to
     * one item per row.
     */
    public final Dimension minimumLayoutSize(Container parent) {
        Dimension dim = new Dimension();
        synchronized(parent.getTreeLock()) {
            for (Component comp : parent.getComponents()) {
                if (comp.isVisible()) {
                    Dimension minSize = comp.getMinimumSize();
                    dim.width = Math.max(dim.width, minSize.width);
                    dim.height = Math.max(dim.height, minSize.height);
                }
            }
        }
        Insets insets = parent.getInsets();
        dim.width += insets.left + insets.right;
        dim.height += insets.top + insets.bottom;
        return dim;
    }

    /**
     * Berechnet die bevorzugte Größe der Toolbar <em>ohne</em>
     * Berücksichtigung eines Umbruch.
     *
     * @return {@link Dimension}
     */
    private Dimension computePreferredSize() {
        Dimension dim = new Dimension();
        synchronized (toolBar.getTreeLock()) {
            for (Component comp : toolBar.getComponents()) {
                if (comp.isVisible()) {
                    Dimension prefSize = comp.getPreferredSize();
                    // A 2-pixel gap goes before every visible component but the first, matching
                    // the spacing in doLayout.
                    if (dim.width > 0)
                        dim.width += 2;
                    dim.width += prefSize.width;
                    dim.height = Math.max(dim.height, prefSize.height);
                }
            }
        }
        Insets insets = toolBar.getInsets();
        dim.width += insets.left + insets.right;
        dim.height += insets.top + insets.bottom;
        return dim;
    }

    public final void layoutContainer(Container parent) {
        doLayout(true);
    }

    /**
     * Führt das eigentliche Layout durch.
     *
     * @param LAYOUT Sollen die Komponenten platziert werden?
     *
     * @return bevorzugte bzw. effektive Größe
     */
    private Dimension doLayout(final boolean LAYOUT) {
        synchronized (toolBar.getTreeLock()) {
            // (0) Parameter obtain
            int rowWidth = toolBar.getWidth();
            // An unsized toolbar gives no width to wrap against, so the single-row size is
            // returned instead.
            if (rowWidth == 0)
                return computePreferredSize();

            Dimension dim = new Dimension();
            Insets insets = toolBar.getInsets();
            int x = insets.left;
            int y = insets.top;
            // From here on, row widths and dim.width are measured inside the insets, starting at
            // insets.left.
            rowWidth = rowWidth - insets.left - insets.right;

            // (1) Arbeitsvariablen
            Dimension rowSize = new Dimension();
            List<LayoutEntry> rowEntries = new LinkedList<LayoutEntry>();

            // (2) von links nach rechts
            for (Component comp : toolBar.getComponents()) {
                if (!comp.isVisible())
                    continue;

                // The gap is charged to both x and rowSize.width before the component is measured,
                // so the fit test below includes it.
                if (!rowEntries.isEmpty()) {
                    x += 2;
                    rowSize.width += 2;
                }

                // An empty row always takes the component, even one wider than rowWidth, so an
                // oversized item gets a row of its own.
                Dimension cSize = comp.getPreferredSize();

                // leere Zeile?
                if (rowSize.width == 0) {
                    // nothing to break: step 4.1 appends the component as the row's first one
                } else if (rowSize.width + cSize.width > rowWidth) {
                    // (3.1) Zeile vollgelaufen, wir berechnen anhand
                    // interner Logik, welche Komponenten noch mit
                    // hineinpassen

                    // Split finden
                    int splitCandidate = -1;
                    LayoutEntry entry;
                    // An overflowing separator is kept at the end of this row, and comp is set to
                    // null so step 4.1 skips it; being last, it becomes the split and the whole
                    // row stays.
                    if (comp instanceof JToolBar.Separator) {
                        rowEntries.add(new LayoutEntry(comp, cSize, x));
                        comp = null;
                    }
                    int entryIndex = 0;
                    // After this loop, splitCandidate is the index of the row's last separator, or
                    // -1.
                    for (Iterator<LayoutEntry> iterator = rowEntries.iterator();
                            iterator.hasNext();) {
                        entry = iterator.next();
                        if (entry.isSeparator)
                            splitCandidate = entryIndex;
                        entryIndex++;
                    }
                    int newRowStart;
                    // Example: row [A, B, Sep, C] gives split 2 and newRowStart 3, so C moves
                    // down. With no separator (or one only at index 0), just the last entry moves
                    // down.
                    if (splitCandidate > 0) {
                        newRowStart = splitCandidate + 1;
                    } else {
                        // zwingend umbrechen!
                        newRowStart = rowEntries.size() - 1;
                    }
                    // A start of 0 would empty the current row; 1 keeps a lone entry in place and
                    // sends only the new component down.
                    if (newRowStart == 0)
                        newRowStart = 1;

                    // (3.2) rowSize und dim bestimmen
                    List<LayoutEntry> nextRowEntries = new LinkedList<LayoutEntry>();
                    Dimension nextRowSize = new Dimension();
                    if (newRowStart == rowEntries.size()) {
                        // ganze Zeile bleibt: nur Größe übernehmen
                        LayoutEntry lastEntry = rowEntries.get(newRowStart - 1);
                        // A trailing separator and the gap before it are left out of the measured
                        // row width.
                        if (lastEntry.isSeparator)
                            dim.width = Math.max(dim.width, lastEntry.x - 2 - insets.left);
                        else
                            dim.width = Math.max(dim.width, lastEntry.x + lastEntry.size.width - insets.left);
                        if (dim.height > 0)
                            dim.height += 2;
                        dim.height += rowSize.height;
                        x = insets.left;
                    } else {
                        // (3.3) Rows zerhacken
                        x = insets.left;
                        // The kept row's height is recomputed below from the entries that stay.
                        rowSize.height = 0;
                        entry = null;
                        int i = 0;
                        for (Iterator<LayoutEntry> iterator = rowEntries.iterator();
                                iterator.hasNext();) {
                            LayoutEntry iEntry = iterator.next();
                            if (i >= newRowStart) {
                                iterator.remove();
                                // At this point entry is the last entry that stays, and it is
                                // non-null because newRowStart is at least 1.
                                if (i == newRowStart) {
                                    // neue Zeile starten
                                    if (entry.isSeparator)
                                        dim.width = Math.max(dim.width, entry.x - 2 - insets.left);
                                    else
                                        dim.width = Math.max(dim.width, entry.x + entry.size.width - insets.left);
                                    if (dim.height > 0)
                                        dim.height += 2;
                                    dim.height += rowSize.height;
                                    x = insets.left;
                                } else {
                                    x += 2;
                                    nextRowSize.width += 2;
                                }
                                // Moved entries are copied with x restarted at insets.left, so
                                // they line up as the start of the next row.
                                nextRowEntries.add(new LayoutEntry(iEntry, x));
                                x += iEntry.size.width;
                                nextRowSize.width += iEntry.size.width;
                                nextRowSize.height = Math.max(nextRowSize.height, iEntry.size.height);
                            } else {
                                rowSize.height = Math.max(rowSize.height, iEntry.size.height);
                            }
                            entry = iEntry;
                            i++;
                        }
                    }

                    // Each entry is vertically centred in the row's tallest height; when only
                    // measuring, nothing is moved.
                    if (LAYOUT) {
                        // (3.4) in dieser Zeile zentrieren
                        int height = rowSize.height;
                        for (Iterator<LayoutEntry> iterator = rowEntries.iterator();
                                iterator.hasNext();) {
                            LayoutEntry cEntry = iterator.next();
                            cEntry.component.setSize(cEntry.size);
                            cEntry.component.setLocation(
                                    cEntry.x,
                                    y + (height - cEntry.size.height) / 2
                            );
                        }
                    }

                    // (3.5) nächste Zeile beginnen
                    rowEntries = nextRowEntries;
                    // The next row starts below this one plus a 2-pixel gap.
                    y += 2 + rowSize.height;
                    rowSize = nextRowSize;
                    // The pending component will follow the carried-over entries, so the usual gap
                    // is added first.
                    if (!rowEntries.isEmpty()) {
                        x += 2;
                        rowSize.width += 2;
                    }
                }
                // Example with rowWidth 100 and items 40 wide: A is at 0 and B at 42; C at 84
                // would end at 124, so B moves down to 0 and C is placed at 42 beside it.
                if (comp != null) {
                    // (4.1) im Zweifelsfalle aktuelle Komponente anhaengen
                    rowEntries.add(new LayoutEntry(comp, cSize, x));
                    rowSize.width += cSize.width;
                    x += cSize.width;
                    rowSize.height = Math.max(rowSize.height, cSize.height);
                }
            }

            // (5) in dieser Zeile zentrieren
            if (LAYOUT) {
                int height = rowSize.height;
                for (Iterator<LayoutEntry> iterator = rowEntries.iterator(); iterator.hasNext();) {
                    LayoutEntry cEntry = iterator.next();
                    cEntry.component.setSize(cEntry.size);
                    cEntry.component.setLocation(
                            cEntry.x,
                            y + (height - cEntry.size.height) / 2
                    );
                }
            }


            // (6) Größe finalisieren
            dim.width = Math.max(rowSize.width, dim.width);
            if (dim.height > 0)
                dim.height += 2;
            dim.height += rowSize.height;

            // The last row is folded in like the rows before it, then the insets subtracted at the
            // start are added back.
            dim.width += insets.right + insets.left;
            dim.height += insets.top + insets.bottom;

            return dim;
        }
    }
}
