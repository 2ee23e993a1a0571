package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A node of a pick result: what was picked, with the items of its parts below it.
 */
public class DrawItem {
    /** The items below this one (DrawItem); <code>null</code> while there are none. */
    public List children;
    private DrawItem parent;

    public final void add(final DrawItem child) {
        if (children == null) children = new ArrayList();
        children.add(child);
        child.parent = this;
    }

    /** @return the part of the drawing this item is, or <code>null</code> */
    public DrawElement getElement() {
        return null;
    }

    /** @return what this item stands for, or <code>null</code> */
    public ItemOwner getOwner() {
        return null;
    }

    /** @return the document picked in */
    public DxfDocument getDocument() {
        return parent != null ? parent.getDocument() : null;
    }

    /** @return the colour index the item is drawn in, <code>Short.MIN_VALUE</code> for none */
    public short getTypeCode() {
        return Short.MIN_VALUE;
    }

    /** @return the layer the item is drawn on, or <code>null</code> */
    public DxfLAYER getLayer() {
        return null;
    }

    /** @return the items from the top of the result down to this one */
    public final DrawItem[] getPath() {
        final LinkedList path = new LinkedList();
        for (DrawItem i = this; i != null; i = i.parent) path.addFirst(i);
        return (DrawItem[]) path.toArray(new DrawItem[path.size()]);
    }
}
