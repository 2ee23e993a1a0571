package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * The pick result of one document: the items picked in it.
 */
public final class DrawResult extends DrawItem {
    public final DxfDocument document;

    public DrawResult(final DxfDocument document, final List items) {
        this.document = document;
        for (Iterator i = items.iterator(); i.hasNext(); ) add((DrawItem) i.next());
    }

    @Override
    public DxfDocument getDocument() {
        return document;
    }
}
