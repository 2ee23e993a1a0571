package unnamed;

import java.util.ArrayList;
import java.util.List;

import de.torrino.dxf.file.DxfMTEXT;

/**
 * Collects one paragraph of MTEXT: runs of text that share a TextState, stacks and tab column
 * groups, in order. TextLayoutEngine lays them out.
 */
public class TextSegmentBuilder {
    public TextFormat format;
    /** The tab column that takes the text, or null. */
    public TextColumn column;
    /** The tab columns of the current line, or null. */
    public ColumnGroup columnGroup;

    /** The state at the start of the paragraph. */
    final TextState start;
    final List items = new ArrayList();
    final double spacingFactor;
    final boolean exactSpacing;

    /**
     * @param owner gives the line spacing (style and factor); null for single spacing
     */
    public TextSegmentBuilder(final TextFormat format, final TextState state, final DxfMTEXT owner) {
        this.format = format;
        this.start = new TextState(state);
        this.spacingFactor = owner != null && owner.spacingFactor > 0 ? owner.spacingFactor : 1;
        this.exactSpacing = owner != null && owner.spacing == 2;
    }

    /**
     * Turns the buffered text into a run with (a copy of) the state and clears the buffer.
     */
    public void flush(final TextState state, final StringBuilder sb) {
        if (sb.length() > 0) {
            target().add(new Run(new TextState(state), sb.toString()));
            sb.setLength(0);
        }
    }

    public void addStacked(final TextState state, final StackedText stack) {
        target().add(stack);
    }

    /** A new group whose tab stops are four text heights apart. */
    public ColumnGroup createColumnGroup(final TextState state) {
        return new ColumnGroup(4 * state.height);
    }

    public void addGroup(final ColumnGroup group) {
        items.add(group);
    }

    private List target() {
        return column != null ? column.items : items;
    }

    /** Text with one state. */
    static final class Run {
        final TextState state;
        final String text;

        Run(final TextState state, final String text) {
            this.state = state;
            this.text = text;
        }
    }

    /** The tab columns of one line; each starts at the next tab stop. */
    public static final class ColumnGroup {
        final List columns = new ArrayList();
        final double tabWidth;

        ColumnGroup(final double tabWidth) {
            this.tabWidth = tabWidth;
        }

        public void add(final TextColumn c) {
            columns.add(c);
        }
    }
}
