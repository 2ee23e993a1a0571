/*
 * Shows pick results as a tree of files and picked items beside two stacked tables. The result
 * table is built from the selected item's document, owner block, type code, bounds and layer, and
 * the detail table from a titled attribute source. setResults rebuilds the tree from the result
 * array, then expands single-child chains down to the first choice. Tree selection, table clicks
 * and row selection are handled by separate listener objects that call back into showResults,
 * showDetails, clearTables and notifyListeners. Whether the root is visible tells every part
 * whether the tree holds results or the placeholder message.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * A panel providing the display of pick results.
 */
public final class PickResultsPanel extends JPanel {

    static {
        // Runs once when the class loads, so the bundle is registered before the message lookups
        // in setResults.
        Messages.addAppResourceBase("de.torrino.dxf.view.swing.SwingStandardResourceBundle");
    }


    // -- SETTINGS

    private static final IntSetting SPLITTER_POSITION = new IntSetting("DIA_PICK_SPLITPOS", null, JSplitPane.UNDEFINED_CONDITION);
    /**
     * Three column widths shared by the result and detail tables. Both tables need at least three
     * columns, because showResults and showDetails read columns 0 to 2. Only positive saved widths
     * are applied, so -1 keeps the default width.
     */
    private static final IntSetting[] columnSpecs = new IntSetting[]{
            new IntSetting("PICK_TABLE_COL1_WIDTH", null, -1),
            new IntSetting("PICK_TABLE_COL2_WIDTH", null, -1),
            new IntSetting("PICK_TABLE_COL3_WIDTH", null, -1),
    };


    /**
     * Foreground that PickTableCellRenderer uses for marked cells.
     */
    final static Color highlightColor = Color.blue.darker();

    /**
     * Creates a dialog owned by the frame or dialog containing the given component.
     */
    static JDialog createDialog(Component component) {
        // Walks up the parent chain. The first Frame or Dialog found owns the dialog, and any
        // other Window is passed over; if none is found, the dialog has no owner.
        for (; component != null; component = component.getParent()) {
            if (component instanceof Window) {
                if (component instanceof Frame) {
                    return new JDialog((Frame) component);
                }
                if (component instanceof Dialog) {
                    return new JDialog((Dialog) component);
                }
            }
        }
        return new JDialog();
    }

    /**
     * Enabled only while the tree holds results.
     */
    private JButton clearButton;
    /**
     * The view for the pick results.
     */
    private JTable resultTable;
    /**
     * The picked entity tree
     */
    JTree tree;
    /**
     * The split pane between the tree and the table.
     */
    private JSplitPane splitPane;
    /**
     * The view for the picked entity details.
     */
    private JTable detailTable;
    /**
     * The panel for the detail table
     */
    private JPanel detailPanel;
    /**
     * Add Listeners to the pick results panel.
     *
     * @param l the {@link ViewHolder} to add.
     */
    public final void addListener(final ViewHolder l) {
        listeners.add(l);
    }

    /**
     * Raw list of ViewHolder objects, refreshed on every tree selection change.
     */
    private Collection listeners = new LinkedList();

    protected final void notifyListeners(DrawItem gd) {
        // Calls refresh on each holder in registration order.
        for (final ViewHolder v : (Collection<ViewHolder>) listeners) {
            v.refresh();
        }
    }

    /**
     * Builds and wires all components before calling setResults, which needs clearButton, tree and
     * both tables; null or empty results show the placeholder message.
     */
    public PickResultsPanel(final DrawResult[] results) {
        this.setLayout(new BorderLayout());

        resultTable = new JTable(new PickResultTableModel());
        // One click handler serves both tables.
        TableCellClickHandler tableCellClickHandler = new TableCellClickHandler(this);
        resultTable.addMouseListener(tableCellClickHandler);
        tree = new PickTree(this);

        detailTable = new JTable(new PickResultTableModel());
        detailTable.addMouseListener(tableCellClickHandler);
        detailPanel = new JPanel(new BorderLayout());
        detailPanel.add(new JScrollPane(detailTable), BorderLayout.CENTER);

        final JPanel treePanel = new JPanel(new BorderLayout());
        treePanel.add(new JScrollPane(tree), BorderLayout.CENTER);
        clearButton = new LocalizedButton("buttonClearSelection");
        clearButton.addActionListener(new ClearSelectionListener(this));
        clearButton.setEnabled(false);
        treePanel.add(clearButton, BorderLayout.SOUTH);

        // The result table receives 60% of any extra height.
        JSplitPane tablesSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, new JScrollPane(resultTable), detailPanel);
        tablesSplitPane.setResizeWeight(0.6);
        splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, true, treePanel, tablesSplitPane);
        add(splitPane, BorderLayout.CENTER);
        tree.addTreeSelectionListener(new PickTreeSelectionListener(this));


        final PickTableCellRenderer cellRenderer = new PickTableCellRenderer(this);
        resultTable.setDefaultRenderer(Object.class, cellRenderer);
        detailTable.setDefaultRenderer(Object.class, cellRenderer);

        final ListSelectionModel listSelectionModel = resultTable.getSelectionModel();
        // Each table gets its own selection listener, flagged true for the result table and false
        // for the detail table.
        listSelectionModel.addListSelectionListener(new SelectionInfoListener(this, resultTable, true));
        final ListSelectionModel detailSelectionModel = detailTable.getSelectionModel();
        detailSelectionModel.addListSelectionListener(new SelectionInfoListener(this, detailTable, false));
        resultTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        detailTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        resultTable.setRowSelectionAllowed(true);
        detailTable.setRowSelectionAllowed(true);
        setResults(results);
    }

    public final void setResults(final DrawResult[] results) {
        if (results != null && results.length > 0) {
            clearButton.setEnabled(true);
            // A hidden root marks the tree as holding results; getSelectedDxf, PickTree and
            // PickTreeSelectionListener test this before casting user objects to ItemNode.
            tree.setRootVisible(false);

            final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
            for (int i = 0; i < results.length; i++) {
                final DrawResult result = results[i];
                // Each result becomes a child of the one hidden root, with its picked items
                // beneath it.
                final DefaultMutableTreeNode pDrawing = root;
                final DefaultMutableTreeNode pFileItem = new DefaultMutableTreeNode(new FileItemNode(result));
                pDrawing.add(pFileItem);
                addNodes(pFileItem, result);
            }
            tree.setModel(new DefaultTreeModel(root));
            // The tables are cleared before expanding, because expandTo can select a leaf, which
            // fires the selection listener and fills the tables again.
            clearTables();
            // With the root hidden, row 0 is the first file node.
            expandTo(tree.getPathForRow(0));
            tree.setShowsRootHandles(true);
            tree.invalidate();
        }
        else {
            clearButton.setEnabled(false);
            // The placeholder tree is a single visible root whose user object is the message
            // String, not an ItemNode.
            tree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(Messages.getString("msgNoPickResults"))));
            tree.setRootVisible(true);
            clearTables();
        }
    }

    /**
     * Follows chains of only children. A leaf is selected, a node with one child is expanded and
     * recursed into, and a node with more children is expanded without selecting anything. For
     * file, then block, then entity, each with one child, the entity ends up selected.
     */
    private void expandTo(final TreePath path) {
        if (path != null) {
            final DefaultMutableTreeNode n = (DefaultMutableTreeNode) path.getLastPathComponent();
            switch (n.getChildCount()) {
                case 0:
                    tree.setSelectionPath(path);
                    break;
                case 1:
                    tree.expandPath(path);
                    expandTo(path.pathByAddingChild(n.getFirstChild()));
                    break;
                default:
                    tree.expandPath(path);
            }
        }
    }

    /**
     * Adds a node for each child whose element has an entity. A child without one gets no node;
     * its own children are attached to the same parent, which flattens that level away.
     */
    private static boolean addNodes(final DefaultMutableTreeNode pNavigationItem, final DrawItem d) {
        boolean success = false;
        // Null children count as none.
        final List v = d.children == null
                ? Collections.emptyList()
                : Collections.unmodifiableList(d.children);
        for (final Iterator iterator = v.iterator(); iterator.hasNext();) {
            final DrawItem dt = (DrawItem) iterator.next();
            DrawElement g;
            if ((g = dt.getElement()) != null && g.getEntity() != null) {
                final DefaultMutableTreeNode childItem = new DefaultMutableTreeNode(new UntitledItemNode(dt));
                pNavigationItem.add(childItem);
                success = true;
                addNodes(childItem, dt);
            }
            else {
                success = addNodes(pNavigationItem, dt);
            }
        }
        return success;
    }

    final void clearTables() {
        // Resets both tables: showResults gets no owner, block, bounds or layer, Short.MIN_VALUE
        // as type code, and then clears the details.
        showResults(null, null, Short.MIN_VALUE, null, null);
    }

    final void showResults(final DxfDocument owner, final DxfBaseObject ownerBlock, short typeCode, final BoundingBox bb, final DxfLAYER layer) {
        // Saves the current widths before the model swap, which rebuilds the columns, and restores
        // positive saved widths afterwards as preferred widths.
        for (int i = 0; i < columnSpecs.length; i++) {
            columnSpecs[i].setValue(resultTable.getColumnModel().getColumn(i).getWidth());
        }
        resultTable.setModel(new PickResultTableModel(owner, ownerBlock, typeCode, bb, layer));
        for (int i = 0; i < columnSpecs.length; i++) {
            final IntSetting spec;
            final int width;
            if ((width = (spec = columnSpecs[i]).value) > 0) {
                resultTable.getColumnModel().getColumn(i).setPreferredWidth(width);
            }
        }
        showDetails(null, null, null);
    }

    final void showDetails(final String l, final DxfDocument owner, final AttributeSource s) {
        for (int i = 0; i < columnSpecs.length; i++) {
            columnSpecs[i].setValue(detailTable.getColumnModel().getColumn(i).getWidth());
        }
        if (l == null) {
            // With no title, the details get an empty model and a border titled with a single
            // space.
            detailPanel.setBorder(BorderFactory.createTitledBorder(" "));
            detailTable.setModel(new PickResultTableModel());
        }
        else {
            detailPanel.setBorder(BorderFactory.createTitledBorder(l));
            detailTable.setModel(new PickResultTableModel(owner, s));
        }
        for (int i = 0; i < columnSpecs.length; i++) {
            final IntSetting spec;
            final int width;
            if ((width = (spec = columnSpecs[i]).value) > 0) {
                detailTable.getColumnModel().getColumn(i).setPreferredWidth(width);
            }
        }
    }

    /**
     * Returns the draw item of the selected node, or null when nothing is selected or the tree
     * shows the placeholder.
     */
    public final DrawItem getSelectedDxf() {
        final TreePath selection = tree.getSelectionPath();
        if (selection != null && !tree.isRootVisible()) {
            return ((ItemNode) ((DefaultMutableTreeNode) selection.getLastPathComponent()).getUserObject()).source;
        }
        return null;
    }
}
