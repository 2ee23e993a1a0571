/*
 * Reacts to tree selection by filling or clearing the result table, then refreshing the panel's
 * view holders. Under a hidden root, an ItemNode with an owner block fills the table with its
 * document, block, type code, layer and bounds, computed with the elements along its path; other
 * nodes clear the tables. The placeholder tree or an emptied selection only refreshes the holders.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

final class PickTreeSelectionListener implements TreeSelectionListener {

    private PickResultsPanel owner;

    PickTreeSelectionListener(PickResultsPanel owner) {
        this.owner = owner;
    }

    public final void valueChanged(final TreeSelectionEvent e) {
        final TreePath selectionPath = e.getNewLeadSelectionPath();
        // A visible root means the placeholder tree, whose node holds a String rather than an
        // ItemNode.
        if (!owner.tree.isRootVisible() && selectionPath != null) {
            final DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) selectionPath.getLastPathComponent();
            final ItemNode itemNode;
            if ((itemNode = (ItemNode) selectedNode.getUserObject()) == null) {
                owner.clearTables();
                owner.notifyListeners(null);
            }
            else {
                final DxfBaseObject tag;
                if ((tag = itemNode.getOwnerBlock()) != null) {
                    owner.showResults(
                            itemNode.source.getDocument(),
                            tag,
                            itemNode.source.getTypeCode(),
                            itemNode.source.getElement() != null ? itemNode.source.getElement().getBounds(composite(itemNode.source.getPath())) : null,
                            itemNode.source.getLayer());
                }
                else {
                    owner.clearTables();
                }
                owner.notifyListeners(itemNode.source);
            }
        }
        else {
            owner.notifyListeners(null);
        }
    }

    /**
     * Collects the elements of all path items except the last one.
     */
    private static DrawElement[] composite(final DrawItem[] children) {
        // The path must hold at least one item, because an empty array gives a capacity of -1,
        // which the ArrayList constructor rejects. The last item is left out, being the item
        // itself.
        final List vimg = new ArrayList(children.length - 1);
        for (int i = 0; i < children.length - 1; i++) {
            final DrawElement d;
            if ((d = children[i].getElement()) != null) {
                vimg.add(d);
            }
        }
        return (DrawElement[]) vimg.toArray(new DrawElement[vimg.size()]);
    }

}
