package unnamed;

import de.torrino.util.debug.Debug;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * A handler for extended entity data.
 */
public final class EedReader implements CodeHandler {
    /**
     * The roots of the EED tree, one entry per application ID.
     */
    public List entries = new LinkedList();

    /**
     * List of entries that should be used to attach sub entries to.
     * Only the last entry is used.
     */
    public Stack openGroups = new Stack();

    private void addValue(DxfGroup value) {
        addNode(new EedEntryWrapper(value));
    }

    /**
     * Nodes go to the innermost open group. Before any 1001 entry there is none, and the node is
     * only logged and dropped.
     */
    private void addNode(EedNode node) {
        if (!openGroups.empty()) {
            EedGroup stackGroup = (EedGroup)openGroups.peek();
            stackGroup.addChild(node);
        } else {
            Debug.error("No open group to add entry!");
        }
    }

    /**
     * Handle a <code>double</code> in the code handler.
     *
     * @param groupCode the group code for the value
     * @param value     the value
     * @param context   the DXF parser context
     * @return true, if the parser should continue, false, if it should
     *         stop immediately.
     */
    public final boolean handleReal(short groupCode, double value,
                                    DxfDocument context)
    {
        // A constructor failure means the group code does not take this type. The value is logged
        // and dropped, and parsing continues.
        try {
            addValue(new RealEedEntry(groupCode, value));
        }
        catch (DxfFileException e) {
            Debug.error("Unexpected exception: %0", e);
        }
        return true;
    }

    /**
     * Handle a <code>short</code> (16-bit integral value) in the code handler.
     *
     * @param groupCode the group code for the value
     * @param value     the value
     * @param context   the DXF parser context
     * @return true, if the parser should continue, false, if it should
     *         stop immediately.
     */
    public final boolean handleShort(short groupCode, short value,
                                     DxfDocument context)
    {
        try {
            addValue(new ShortGroupCode(groupCode, value));
        }
        catch (DxfFileException e) {
            Debug.error("Unexpected exception: %0", e);
        }
        return true;
    }

    /**
     * Handle an <code>int</code> (32-bit integral value) in the code handler.
     *
     * @param groupCode the group code for the value
     * @param value     the value
     * @param context   the DXF parser context
     * @return true, if the parser should continue, false, if it should
     *         stop immediately.
     */
    public final boolean handleInt(short groupCode, int value,
                                   DxfDocument context)
    {
        try {
            addValue(new IntGroupCode(groupCode, value));
        }
        catch (DxfFileException e) {
            Debug.error("Unexpected exception: %0", e);
        }
        return true;
    }

    /**
     * Handle a <code>String</code> in the code handler.
     *
     * @param groupCode the group code for the value
     * @param value     the value
     * @param context   the DXF parser context
     * @return true, if the parser should continue, false, if it should
     *         stop immediately.
     */
    public final boolean handleString(short groupCode, String value,
                                      DxfDocument context)
    {
        switch (groupCode) {
            // 1001 starts a new application. The stack is reset so the new group is the only open
            // one, and unclosed lists are abandoned.
            case 1001:
                // More than one entry means list braces are still open.
                if (openGroups.size() > 1) {
                    Debug.error("EED stack still open new APPID entry!");
                }
                openGroups.clear();
                AppEedGroup appEntry = new AppEedGroup(value);
                entries.add(appEntry);
                openGroups.push(appEntry);
                break;
            case 1002:
                // Trimmed, so braces with surrounding blanks are still recognized.
                String trimmedValue = value.trim();
                if ("{".equals(trimmedValue)) {
                    EedListGroup subGroup = new EedListGroup();
                    // The list is added to its parent before it is pushed, so it nests under the
                    // current group.
                    addNode(subGroup);
                    openGroups.push(subGroup);
                    break;
                } else if ("}".equals(trimmedValue)) {
                    // The application group at the bottom is never popped. A surplus "}" is only
                    // logged.
                    if (openGroups.size() == 1) {
                        Debug.error("Last EED group closed!");
                    } else {
                        openGroups.pop();
                    }
                    break;
                }
                // otherwise, fall through

            default:
                // Any other 1002 text is kept as a plain string entry.
                try {
                    addValue(new StringGroupCode(groupCode, value));
                }
                catch (DxfFileException e) {
                    Debug.error("Unexpected exception: %0", e);
                }
                break;
        }

        return true;
    }

    /**
     * Handle a byte array in the code handler.
     *
     * @param groupCode  the group code for the value
     * @param valueBytes the value
     * @param context    the DXF parser context
     * @return true, if the parser should continue, false, if it should
     *         stop immediately.
     */
    public final boolean handleBytes(short groupCode, byte[] valueBytes,
                                      DxfDocument context)
    {
        try {
            addValue(new BinaryEedEntry(groupCode, valueBytes));
        }
        catch (DxfFileException e) {
            Debug.error("Unexpected exception: %0", e);
        }
        return true;
    }

    /**
     * Finds an AppEedGroup by the APPID name.
     *
     * @param appName the APPID
     * @return the top-level EED group, or null, if there is no EED group
     *         for the given APPID.
     */
    public final AppEedGroup findAppGroup(String appName) {
        // The first match wins, and names are compared case-sensitively. entries only ever holds
        // AppEedGroup, as handleString adds them.
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            AppEedGroup appGroup = (AppEedGroup)it.next();
            if (appGroup.appName.equals(appName)) {
                return appGroup;
            }
        }
        return null;
    }
}
