package unnamed;

import de.torrino.util.debug.Debug;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * Group that holds the EED data of one application.
 */
public final class AppEedGroup implements AttributeSource, EedGroup {
    /**
     * The application name for the code 1001 entry to show.
     */
    public String appName;
    /**
     * The EED group for this application.
     */
    private EedGroup group;

    /**
     * Creates a new AppEedGroup for a given APP ID.
     *
     * @param appName the APP ID
     */
    public AppEedGroup(String appName) {
        this.appName = appName;
        // A list without braces, so the application's entries follow its 1001 entry directly.
        // simplify swaps it for an array group.
        this.group = new EedListGroup(true);
    }

    public final EedNode[] getChildren() {
        return group.getChildren();
    }

    public final DxfGroup[] flatten(boolean withNames) {
        List result = new LinkedList();
        writeTo(result, withNames);
        return (DxfGroup[])result.toArray(new DxfGroup[result.size()]);
    }

    public final void writeTo(Collection target, boolean withNames) {
        // The 1001 name entry comes before the data.
        if (withNames) {
            try {
                target.add(new StringGroupCode((short)1001, appName));
            }
            catch (DxfFileException e) {
                Debug.trace(e);
            }
        }
        group.writeTo(target, withNames);
    }

    public final EedNode simplify() {
        // The result must be stored, because a list group's simplify returns a new object.
        group = (EedGroup)group.simplify();
        return this;
    }

    /**
     * Adds a child to this group.
     *
     * @param child the child to add
     */
    public final void addChild(EedNode child) {
        group.addChild(child);
    }

    public final double getReal(int code) throws DxfFileException {
        throw new DxfFileException("err!eedNotSimple");
    }

    public final String getString(int code) throws DxfFileException {
        throw new DxfFileException("err!eedNotSimple");
    }

    public final short getShort(int code) throws DxfFileException {
        throw new DxfFileException("err!eedNotSimple");
    }

    public final void addAttributes(DxfDocument context, Collection dest) {
        // Includes the 1001 name and the braces. Each group becomes "code\nvalue\n", so the name
        // entry of application X reads "1001\nX\n".
        DxfGroup[] flattened = flatten(true);
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < flattened.length; ++i) {
            DxfGroup current = flattened[i];
            buffer.append(current.getGroupCode()).append('\n');
            buffer.append(current.getValueText()).append('\n');
        }
        dest.add(InfoEntry.create("infEEDContent", buffer.toString()));
    }
}
