/*
 * Runs the desktop window end to end: open() builds a DXF with one colour per layer, shows it in a
 * DxfFrameSwing and waits for the first tab's view and canvas. The tests paint the view into an
 * offscreen image, find pixels by colour, click them, and read the pick results' tree and tables
 * or the statistics tables. Most Swing actions go through invokeAndWait so the event thread has
 * finished them before the assertions. One test opens a modal dialog through invokeLater and polls
 * for it instead. close() disposes the frame after each test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The pick tool, the pick results and the statistics card of the desktop window, run as a user runs
 * them: a drawing loaded into a frame, clicks on its view's canvas, the results' tree, tables and
 * buttons, the View menu. The surefire configuration turns the per-layer statistics on (stats.layer).
 */
class PickAndStatisticsTest
{
    /**
     * Must be wider than its table cell so that clicking the cell opens the dialog.
     */
    private static final String LONG_TEXT = "A text value that is far too long for the cell of the pick results' table";

    @TempDir
    Path dir;

    private DxfFrameSwing frame;
    private ModelLoadPanel tab;
    private AbstractView view;
    private Component canvas;

    /**
     * Walls (red), a door block inserted on DOORS (green), a long text on NOTES (blue), and a line in
     * paper space on SHEET.
     */
    @BeforeEach
    void open() throws Exception
    {
        // The builder takes group code and value pairs; 70 gives the layer table's count of 5.
        final DxfTestFile dxf = new DxfTestFile().section("TABLES").add(0, "TABLE", 2, "LAYER", 70, 5);
        // Name and colour index pairs: WALLS 1 (red), DOORS 3 (green), NOTES 5 (blue), SHEET 4;
        // the tests find entities by these colours.
        final Object[] layers = {"0", 7, "WALLS", 1, "DOORS", 3, "NOTES", 5, "SHEET", 4};
        for (int i = 0; i < layers.length; i += 2)
            dxf.add(0, "LAYER", 2, layers[i], 70, 0, 62, layers[i + 1], 6, "CONTINUOUS");
        // The DOOR block holds two lines of length 20 and an arc of radius 20 from 0 to 90
        // degrees, inserted at (100,60); the SHEET line carries 67 = 1 and so lies in paper space.
        dxf.add(0, "ENDTAB").endsec().section("BLOCKS")
                .add(0, "BLOCK", 8, "0", 2, "DOOR", 70, 0, 10, 0.0, 20, 0.0, 30, 0.0)
                .add(0, "LINE", 8, "0", 10, 0.0, 20, 0.0, 30, 0.0, 11, 20.0, 21, 0.0, 31, 0.0)
                .add(0, "LINE", 8, "0", 10, 0.0, 20, 0.0, 30, 0.0, 11, 0.0, 21, 20.0, 31, 0.0)
                .add(0, "ARC", 8, "0", 10, 0.0, 20, 0.0, 30, 0.0, 40, 20.0, 50, 0.0, 51, 90.0)
                .add(0, "ENDBLK", 8, "0").endsec().section("ENTITIES")
                .add(0, "LINE", 8, "WALLS", 10, 0.0, 20, 0.0, 30, 0.0, 11, 200.0, 21, 0.0, 31, 0.0)
                .add(0, "LINE", 8, "WALLS", 10, 200.0, 20, 0.0, 30, 0.0, 11, 200.0, 21, 120.0, 31, 0.0)
                .add(0, "INSERT", 8, "DOORS", 2, "DOOR", 10, 100.0, 20, 60.0, 30, 0.0)
                .add(0, "TEXT", 8, "NOTES", 10, 10.0, 20, 110.0, 30, 0.0, 40, 6.0, 1, LONG_TEXT)
                .add(0, "LINE", 8, "SHEET", 67, 1, 10, 0.0, 20, 0.0, 30, 0.0, 11, 50.0, 21, 30.0, 31, 0.0)
                .endsec().add(0, "EOF");
        final Path file = Files.write(dir.resolve("plan.dxf"), dxf.ascii(StandardCharsets.US_ASCII));
        frame = new DxfFrameSwing(file.toString(), null);
        SwingUtilities.invokeAndWait(() -> frame.setVisible(true));
        final TabbedSplitPane tsp = DxfFrameSwing.getTabbedSplitPane(frame);
        // The view may not exist yet right after the frame shows, so this polls up to 100 times,
        // 100 ms apart.
        for (int i = 0; i < 100 && tsp.tabs.getCurrentView() == null; i++)
            Thread.sleep(100);
        tab = (ModelLoadPanel)tsp.tabs.getComponentAt(0);
        view = (AbstractView)tsp.tabs.getCurrentView();
        canvas = view.getComponent();
        // Waits until the canvas is laid out wider than 100 pixels, so the paints below have room.
        for (int i = 0; i < 100 && canvas.getWidth() < 100; i++)
            Thread.sleep(100);
    }

    @AfterEach
    void close()
    {
        frame.dispose();
    }

    private BufferedImage paint() throws Exception
    {
        final BufferedImage image = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Paints on the event thread into an image of the canvas's current size, so its pixel
        // coordinates can be used directly for clicks.
        SwingUtilities.invokeAndWait(() -> view.getViewTransform().paint(image.getGraphics(), canvas.getSize(), 3, false));
        return image;
    }

    /**
     * The pick tool's activation shows the pick results below the view (laid out here at once); the
     * drawing is fitted into what is left.
     */
    private void activatePickTool() throws Exception
    {
        // Activates only the tool states that are PickState instances.
        for (final Object tool : ((ViewManipulator)view.getOrCreateController()).getToolStates())
            if (tool instanceof PickState)
                SwingUtilities.invokeAndWait(((PickState)tool)::activate);
        // Layout runs before the fit, so the fit sees the canvas size left once the results panel
        // takes its place.
        SwingUtilities.invokeAndWait(frame::validate);
        SwingUtilities.invokeAndWait(view.getOrCreateController()::fitView);
    }

    /** A pixel of the colour given, the lowest one (the largest y) with the smallest x. */
    private static Point find(final BufferedImage image, final Predicate<Color> colour)
    {
        // Rows are scanned bottom up, so the lowest matching pixel wins; null when none matches.
        for (int y = image.getHeight() - 1; y >= 0; y--)
            for (int x = 0; x < image.getWidth(); x++)
                if (colour.test(new Color(image.getRGB(x, y))))
                    return new Point(x, y);
        return null;
    }

    private static boolean red(final Color c)
    {
        // Loose thresholds accept red pixels blended by antialiasing.
        return c.getRed() > 200 && c.getGreen() < 80 && c.getBlue() < 80;
    }

    /** A click of the left button on the view's canvas, as the event thread hands it on. */
    private void click(final Point p) throws Exception
    {
        SwingUtilities.invokeAndWait(() -> {
            // A press with the left button held and a release at the same point, dispatched
            // straight to the canvas.
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, false, MouseEvent.BUTTON1));
            canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_RELEASED, 0, 0, p.x, p.y, 1, false, MouseEvent.BUTTON1));
        });
        // An empty task queued now runs only after the events the click handlers posted, so their
        // effects are done before the assertions.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** The labels of the tree's nodes below the (hidden) root, each followed by its children's in brackets. */
    private static String labels(final TreeModel model, final Object node)
    {
        // Gives for example [plan.dxf[INSERT[LINE, LINE, ARC]]]: a leaf adds just its label, any
        // other node its label followed by its children's list.
        final List<String> result = new ArrayList<>();
        for (int i = 0; i < model.getChildCount(node); i++)
        {
            final Object child = model.getChild(node, i);
            result.add(child + (model.isLeaf(child) ? "" : labels(model, child)));
        }
        return result.toString();
    }

    /**
     * Depth first and the root before its children, so get(0) is the first match in component
     * order.
     */
    private static <T extends Component> List<T> all(final Component root, final Class<T> type, final List<T> found)
    {
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof Container)
            for (final Component c : ((Container)root).getComponents())
                all(c, type, found);
        return found;
    }

    /** The rows of a table: the text of column 0 → the value of the last column (of its first row). */
    private static Map<String, Object> rows(final JTable table)
    {
        // putIfAbsent keeps the first row for each label; later rows with the same label are
        // ignored.
        final Map<String, Object> rows = new HashMap<>();
        for (int r = 0; r < table.getRowCount(); r++)
            rows.putIfAbsent(String.valueOf(table.getValueAt(r, 0)), table.getValueAt(r, table.getColumnCount() - 1));
        return rows;
    }

    @Test
    void aPickListsWhatIsWithinTheRadiusShowsItsRowsAndHighlightsItAndClearSelectionEmptiesBoth() throws Exception
    {
        activatePickTool();
        final BufferedImage before = paint();
        // the middle of the longest red row: the wall along y = 0, nothing else near it
        final Point line = new Point();
        // Only a strictly larger count replaces the best row, so of equal rows the topmost wins;
        // the middle index of its red pixels gives the click point.
        for (int y = 0, most = 0; y < before.getHeight(); y++)
        {
            final List<Integer> xs = new ArrayList<>();
            for (int x = 0; x < before.getWidth(); x++)
                if (red(new Color(before.getRGB(x, y))))
                    xs.add(x);
            if (xs.size() > most)
            {
                most = xs.size();
                line.setLocation(xs.get(xs.size() / 2), y);
            }
        }
        click(line);
        final PickResultsPanel results = tab.modelsPanel.pickResultsPanel;
        assertNotNull(results);
        assertFalse(results.tree.isRootVisible());
        assertEquals("[plan.dxf[LINE]]", labels(results.tree.getModel(), results.tree.getModel().getRoot()));
        // the line is selected: its rows are in the upper table
        final JTable table = all(results, JTable.class, new ArrayList<>()).get(0);
        final Map<String, Object> rows = rows(table);
        // Labels come from Messages, so the keys match the table whatever the locale.
        assertEquals("1", String.valueOf(rows.get(Messages.getString("PickResult.ColorInfo"))));
        assertEquals("WALLS", rows.get(Messages.getString("PickResult.EffectiveLayer")));
        assertEquals("[0.0,0.0,0.0]", String.valueOf(rows.get(Messages.getString("infLINEstart"))));
        assertEquals("[200.0,0.0,0.0]", String.valueOf(rows.get(Messages.getString("infLINEend"))));
        // drawn in the selection colour over the red
        final Color highlighted = new Color(paint().getRGB(line.x, line.y));
        // The default selection colour, (255, 0, 255, 128), adds blue that the red wall lacks.
        assertTrue(highlighted.getBlue() > 80, highlighted.toString());

        // the insert, with its block's entities below it
        click(find(before, c -> c.getGreen() > 200 && c.getRed() < 80 && c.getBlue() < 80));
        assertEquals("[plan.dxf[INSERT[LINE, LINE, ARC]]]", labels(results.tree.getModel(), results.tree.getModel().getRoot()));

        // empty space: no result
        click(new Point(line.x, line.y + 5));
        assertTrue(results.tree.isRootVisible());
        assertEquals(Messages.getString("msgNoPickResults"),
                ((DefaultMutableTreeNode)results.tree.getModel().getRoot()).getUserObject());

        // Picks the wall again so the highlight is on before Clear Selection is pressed.
        click(line);
        assertNotEquals(before.getRGB(line.x, line.y), paint().getRGB(line.x, line.y));
        final AbstractButton clear = all(results, AbstractButton.class, new ArrayList<>()).stream()
                .filter(b -> Messages.getString("buttonClearSelection").equals(b.getText())).findFirst().get();
        SwingUtilities.invokeAndWait(clear::doClick);
        assertTrue(results.tree.isRootVisible());
        assertEquals(0, table.getRowCount());
        assertEquals(before.getRGB(line.x, line.y), paint().getRGB(line.x, line.y));
    }

    @Test
    void afterAFailedLoadThePickSettingsActOnTheGoodTab() throws Exception
    {
        final TabbedSplitPane tsp = DxfFrameSwing.getTabbedSplitPane(frame);
        // A missing file adds a second tab, whose OK action becomes enabled once the load has
        // failed.
        frame.load(dir.resolve("missing.dxf").toString(), false);
        final ModelLoadPanel failed = (ModelLoadPanel)tsp.tabs.getComponentAt(1);
        for (int i = 0; i < 100 && !failed.okAction.isEnabled(); i++)
            Thread.sleep(100);
        SwingUtilities.invokeAndWait(() -> failed.okAction.actionPerformed(null));
        // Closes any dialogs the failed load left open so they cannot block the clicks below.
        for (final Window w : Window.getWindows())
            if (w instanceof JDialog)
                w.dispose();
        activatePickTool();
        final BufferedImage before = paint();
        final Point wall = find(before, PickAndStatisticsTest::red);
        click(wall);
        // The first spinner in the models panel is the pick radius.
        final javax.swing.JSpinner radius = all(tab.modelsPanel, javax.swing.JSpinner.class, new ArrayList<>()).get(0);
        try
        {
            SwingUtilities.invokeAndWait(() -> radius.setValue(20.0));
            SwingUtilities.invokeAndWait(() -> CombinedViewPanel.selectionColorSetting.setValue(Color.GREEN));
            // This click is 15 pixels above the wall, so it finds the line only with the larger
            // radius.
            click(new Point(wall.x + 30, wall.y - 15));
            assertEquals("[plan.dxf[LINE]]", labels(tab.modelsPanel.pickResultsPanel.tree.getModel(),
                    tab.modelsPanel.pickResultsPanel.tree.getModel().getRoot()));
            // The wall's pixel under the click now shows the new, opaque selection colour exactly.
            assertEquals(Color.GREEN.getRGB(), paint().getRGB(wall.x + 30, wall.y));
        }
        finally
        {
            // Both settings outlive this test, so their earlier values are put back even when an
            // assertion fails.
            SwingUtilities.invokeAndWait(() -> radius.setValue(2.0));
            CombinedViewPanel.selectionColorSetting.setValue(new Color(255, 0, 255, 128));
        }
    }

    @Test
    void aValueTooLongForItsCellOpensInADialogThatItsButtonCloses() throws Exception
    {
        activatePickTool();
        // The lowest blue pixel belongs to the text on NOTES.
        click(find(paint(), c -> c.getBlue() > 200 && c.getRed() < 80 && c.getGreen() < 80));
        final JTable table = all(tab.modelsPanel.pickResultsPanel, JTable.class, new ArrayList<>()).get(0);
        int row = 0;
        // Column 2 holds the values; the loop stops at the row of the long text.
        while (!LONG_TEXT.equals(table.getValueAt(row, 2)))
            row++;
        final Rectangle cell = table.getCellRect(row, 2, true);
        // the dialog is modal: the click returns when it is closed
        SwingUtilities.invokeLater(() -> table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0,
                cell.x + 5, cell.y + cell.height / 2, 1, false, MouseEvent.BUTTON1)));
        JDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++)
        {
            Thread.sleep(100);
            for (final Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing())
                    dialog = (JDialog)w;
        }
        assertNotNull(dialog);
        assertEquals(LONG_TEXT, all(dialog, JTextArea.class, new ArrayList<>()).get(0).getText());
        final AbstractButton okay = all(dialog, AbstractButton.class, new ArrayList<>()).stream()
                .filter(b -> Messages.getString("btOkay").equals(b.getText())).findFirst().get();
        SwingUtilities.invokeAndWait(okay::doClick);
        // The OK button disposes the dialog, so it is no longer displayable.
        assertFalse(dialog.isDisplayable());
    }

    @Test
    void theStatisticsCardCountsTheEntitiesByTypeAndLayerWithPaperSpaceApart() throws Exception
    {
        // Searches every menu for the item by its English label.
        final AbstractButton showInfo = all(frame.getJMenuBar(), javax.swing.JMenu.class, new ArrayList<>()).stream()
                .flatMap(m -> java.util.Arrays.stream(m.getMenuComponents()))
                .filter(c -> c instanceof AbstractButton && "Show Info".equals(((AbstractButton)c).getText()))
                .map(c -> (AbstractButton)c).findFirst().get();
        SwingUtilities.invokeAndWait(showInfo::doClick);
        assertTrue(tab.statsPanel.isShowing());
        final Map<String, Map<String, Object>> tables = new HashMap<>();
        for (final JTable t : all(tab.statsPanel, JTable.class, new ArrayList<>()))
        {
            final Container box = t.getParent();
            // A table whose panel has a titled border is keyed by that title, such as a layer
            // name; any other by its class's simple name.
            final String name = ((JPanel)box).getBorder() instanceof TitledBorder
                    ? ((TitledBorder)((JPanel)box).getBorder()).getTitle() : t.getClass().getSimpleName();
            tables.put(name, rows(t));
        }
        // Only model space entities count here: two walls, one insert and one text; the paper
        // space line is not in the total.
        assertEquals(Map.of("INSERT", 1, "LINE", 2, "TEXT", 1, Messages.getString("infTotal"), 4), tables.get("LayerCountTable"));
        assertEquals(1, tables.get("PaperSpaceTable").get(Messages.getString("infPaperLines")));
        assertTrue((Integer)tables.get("ModelLinesTable").get(Messages.getString("infModelLines")) > 2);
        assertEquals(Map.of("LINE", 2), tables.get("WALLS"));
        assertEquals(Map.of("INSERT", 1), tables.get("DOORS"));
        assertEquals(Map.of("TEXT", 1), tables.get("NOTES"));
        // The per-layer table still counts the paper space line on SHEET.
        assertEquals(Map.of("LINE", 1), tables.get("SHEET"));
    }
}
