package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The text of one tab column of MTEXT: its runs and stacks in order.
 */
public class TextColumn {
    final TextFormat format;
    final TextState state;
    final List items = new ArrayList();

    public TextColumn(final TextFormat format, final TextState state) {
        this.format = format;
        this.state = new TextState(state);
    }
}
