package unnamed;

import de.torrino.util.debug.Debug;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * A group of EED entries in the form of an array.
 */
public final class EedArrayGroup implements EedGroup {
    /**
     * Replaced by a copy one longer on every addChild.
     */
    private EedNode[] children;
    private final boolean noBraces;

    /**
     * Creates an array group without children.
     */
    public EedArrayGroup() {
        this.children = new EedNode[0];
        noBraces = false;
    }

    /**
     * Constructs an array group using a given list of children.
     *
     * @param children the children for this group
     */
    EedArrayGroup(EedNode[] children, boolean noBraces) {
        // The array is used as given. simplify writes into it.
        this.children = children;
        this.noBraces = noBraces;
    }

    /**
     * The internal array, not a copy.
     */
    public final EedNode[] getChildren() {
        return children;
    }

    public final DxfGroup[] flatten(boolean withNames) {
        List result = new LinkedList();
        writeTo(result, withNames);
        return (DxfGroup[])result.toArray(new DxfGroup[result.size()]);
    }

    /**
     * Writes this element and all children to the given target collection.
     *
     * @param target the target collection
     */
    public final void writeTo(Collection target, boolean withNames) {
        // With names, the children are wrapped in 1002 "{" and "}" groups, unless noBraces is set.
        if (withNames && !noBraces) {
            try {
                target.add(new StringGroupCode((short)1002, "{"));
            }
            catch (DxfFileException e) {
                Debug.trace(e);
            }
        }
        for (int i = 0; i < children.length; ++i) {
            children[i].writeTo(target, withNames);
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
        for (int i = 0; i < children.length; ++i) {
            // Simplifies in place and returns this same group.
            children[i] = children[i].simplify();
        }
        return this;
    }

    /**
     * Adds a child to this group.
     *
     * @param child the child to add
     */
    public final void addChild(EedNode child) {
        EedNode[] newChildren = new EedNode[children.length + 1];
        System.arraycopy(children, 0, newChildren, 0, children.length);
        newChildren[children.length] = child;
        children = newChildren;
    }

    /**
     * A group has no single value, so every typed getter throws.
     */
    public final double getReal(int groupCode) throws DxfFileException {
        throw new DxfFileException("err!eedNotSimple");
    }

    public final String getString(int groupCode) throws DxfFileException {
        throw new DxfFileException("err!eedNotSimple");
    }

    public final short getShort(int code) throws DxfFileException {
        throw new DxfFileException("err!eedNotSimple");
    }
}
