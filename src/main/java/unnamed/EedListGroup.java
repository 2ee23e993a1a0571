/*
 * Collects EED child nodes in a growable linked list while data is read, and writes them out in
 * insertion order. When names are wanted and braces are not suppressed, the output is wrapped in
 * 1002 "{" and "}" groups. simplify turns the list into an EedArrayGroup holding each child's
 * simplified form and keeps the brace setting. As a container it has no single value, so the typed
 * getters throw.
 */
package unnamed;

import de.torrino.util.debug.Debug;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A group of EED entries in the form of a list.
 */
public final class EedListGroup implements EedGroup {
    private List children;
    /**
     * When true, writeTo emits no brace groups even with names on; the public constructor always
     * passes false.
     */
    private final boolean noBraces;

    /**
     * Creates a new list group. The group contains no children.
     */
    public EedListGroup() {
        this(false);
    }

    /**
     * Creates a list group for use internally. The created group contains
     * no children yet.
     */
    EedListGroup(boolean noBraces) {
        this.children = new LinkedList();
        this.noBraces = noBraces;
    }
    
    public final EedNode[] getChildren() {
        // Builds a new array on each call, so changing the array leaves the group unchanged.
        return (EedNode[])children.toArray(new EedNode[children.size()]);
    }

    public final DxfGroup[] flatten(boolean withNames) {
        List result = new LinkedList();
        writeTo(result, withNames);
        return (DxfGroup[])result.toArray(new DxfGroup[result.size()]);
    }

    public final void writeTo(Collection target, boolean withNames) {
        // For example, children a and b with names on give "{", a, b, "}"; with names off or
        // noBraces set, only a and b.
        if (withNames && !noBraces) {
            try {
                target.add(new StringGroupCode((short)1002, "{"));
            }
            catch (DxfFileException e) {
                // If creating the marker fails, the failure is traced and that brace is left out
                // while writing goes on.
                Debug.trace(e);
            }
        }
        for (Iterator it = children.iterator(); it.hasNext();) {
            EedNode child = (EedNode)it.next();
            child.writeTo(target, withNames);
        }
        if (withNames && !noBraces) {
            try {
                target.add(new StringGroupCode((short)1002, "}"));
            }
            catch (DxfFileException e) {
                Debug.trace(e);
            }
        }
    }

    public final EedNode simplify() {
        EedNode[] simpleChildren = new EedNode[children.size()];
        int i = 0;
        for (Iterator it = children.iterator(); it.hasNext();) {
            EedNode child = (EedNode)it.next();
            simpleChildren[i++] = child.simplify();
        }
        // Returns a new node rather than this, so a caller has to replace its reference with the
        // result.
        return new EedArrayGroup(simpleChildren, noBraces);
    }

    /**
     * Adds a child to this group.
     *
     * @param child the child to add
     */
    public final void addChild(EedNode child) {
        children.add(child);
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
}
