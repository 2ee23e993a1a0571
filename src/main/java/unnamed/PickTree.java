/*
 * A tree for pick results that registers with the shared tool tip manager and shows the title of
 * the node nearest the mouse. While the root is visible, as in the placeholder state, it shows no
 * tip.
 */
package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Tree of picked items showing the item title as tool tip.
 */
final class PickTree extends JTree {

    PickTree(final PickResultsPanel owner) {
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    @Override
    public final String getToolTipText(MouseEvent event) {
        if (!isRootVisible()) {
            // Uses the closest path, so pointing beside a row still finds that row.
            final TreePath selPath = getClosestPathForLocation(event.getX(), event.getY());
            if (selPath != null) {
                final DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath.getLastPathComponent();
                ItemNode userObject;
                if ((userObject = (ItemNode) node.getUserObject()) != null) {
                    return userObject.getTitle();
                }
            }
        }
        return null;
    }

}
