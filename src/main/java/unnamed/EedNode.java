/*
 * Common contract for EED tree nodes: leaves and groups flatten to DxfGroup arrays, write into a
 * collection, simplify to a possibly different node and offer typed getters by group code.
 */
package unnamed;

import java.util.Collection;

/**
 * A node in the EED tree.
 */
public interface EedNode {
    EedNode[] getChildren();

    DxfGroup[] flatten(boolean withNames);

    void writeTo(Collection result, boolean withNames);

    EedNode simplify();

    double getReal(int groupCode) throws DxfFileException;

    String getString(int groupCode) throws DxfFileException;

    short getShort(int groupCode) throws DxfFileException;

}
