/*
 * Adapts a single DxfGroup to the EED tree as a leaf with no children; it flattens and writes to
 * exactly that one group and simplifies to itself. Each typed getter first requires the requested
 * code to equal the entry's own code, then reads the value and turns a ClassCastException into a
 * type-mismatch DxfFileException.
 */
package unnamed;

import java.util.Collection;

/**
 * Wrapper for EED entries in the EED tree.
 */
public final class EedEntryWrapper implements EedNode {
    private final DxfGroup entry;

    public EedEntryWrapper(DxfGroup entry) {
        this.entry = entry;
    }

    public final EedNode[] getChildren() {
        // Null, not an empty array, marks a leaf, so code walking the tree has to check for it.
        return null;
    }

    public final DxfGroup[] flatten(boolean withNames) {
        return new DxfGroup[] { entry };
    }

    public final void writeTo(Collection target, boolean withNames) {
        // withNames is ignored here; only the group nodes add 1002 brace markers around their
        // content.
        target.add(entry);
    }

    public final EedNode simplify() {
        return this;
    }

    public final double getReal(int code) throws DxfFileException {
        checkGroup(code);
        try {
            return entry.getDoubleValue();
        }
        catch (ClassCastException e) {
            throw new DxfFileException("err!eedTypeMismatch");
        }
    }

    private void checkGroup(int code) throws DxfFileException {
        // For example, getReal(40) on an entry with code 10 fails with both codes in the message
        // before any value is read.
        if (entry.getGroupCode() != code) {
            throw new DxfFileException("err!eedGroupMismatch",
                    Integer.valueOf(code), Short.valueOf(entry.getGroupCode()));
        }
    }

    public final String getString(int code) throws DxfFileException {
        checkGroup(code);
        try {
            return entry.getStringValue();
        }
        catch (ClassCastException e) {
            throw new DxfFileException("err!eedTypeMismatch");
        }
    }

    public final short getShort(int code) throws DxfFileException {
        checkGroup(code);
        try {
            return entry.getShortValue();
        }
        catch (ClassCastException e) {
            throw new DxfFileException("err!eedTypeMismatch");
        }
    }
}
