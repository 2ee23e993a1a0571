package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A radio group of {@link ToolState}s: activating one deactivates the current one. */
public final class ToolList {
    /** the active tool, or <code>null</code> */
    public Object current;
    /** the tools of this group, in the order added */
    public List items = new ArrayList();

    /** Adds a tool to this group. */
    public void add(ToolState tool) {
        items.add(tool);
        tool.list = this;
    }
}
