/*
 * Tests the DXF applets: the UI-section parser, the colour codec and length quantities first, then
 * the viewer applet started straight through the applet host, and the GUI-description applet
 * started through AppletRun. Tests that need a display are skipped on a headless machine. Each
 * GUI-description test writes its drawing and description into the per-test temp folder, which is
 * the applet's document base. Each one closes its AppletRun in try-with-resources, so windows are
 * disposed and the current applet is cleared before the next test. Whether something is drawn is
 * judged by counting strongly red pixels, the colour of the plan's WALLS layer.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import de.torrino.dxf.applet.DxfApplet;
import de.torrino.dxf.swing.DxfViewerSwing;
import stubs.AppletHost;

class AppletTest {

    /** The &lt;ui&gt; section of a GUI description: each value is parsed by the type the key holds now. */
    @Test
    void uiSectionParsesByTheCurrentType() {
        // Each key first gets a value of the wanted type (Color, Insets, Border), because set()
        // chooses its parser by the type the key holds at that moment.
        UiSection ui = new UiSection();
        UIManager.put("test.color", Color.BLACK);
        UIManager.put("test.insets", new Insets(0, 0, 0, 0));
        UIManager.put("test.border", javax.swing.BorderFactory.createEmptyBorder());
        UIManager.put("test2.color", Color.BLACK);
        assertTrue(ui.set("test.color", "#ff8000"));
        assertEquals(new Color(255, 128, 0), UIManager.get("test.color"));
        assertTrue(ui.set("test.insets", "1, 2, 3, 4"));
        assertEquals(new Insets(1, 2, 3, 4), UIManager.get("test.insets"));
        // A value that does not parse as the key's current type makes set() return false.
        assertFalse(ui.set("test.color", "no colour"));
        assertFalse(ui.set("test.insets", "1, 2"));
        // The mask test*.color matches both test.color and test2.color, hence the count 2; the
        // comma form 0,0,255 decodes to Color.BLUE.
        assertEquals(2, ui.setByMask("test*.color", "0,0,255"));
        assertEquals(Color.BLUE, UIManager.get("test2.color"));

        // The insets add up: empty(1, 2, 3, 4) plus a line of width 2 on every side gives top
        // 1+2=3, left 2+2=4, bottom 3+2=5, right 4+2=6.
        assertTrue(ui.set("test.border", "compound(empty(1, 2, 3, 4), line(red, 2))"));
        Border b = (Border) UIManager.get("test.border");
        assertEquals(new Insets(3, 4, 5, 6), b.getBorderInsets(new JPanel()));
        // a wrong argument count, an unbalanced list: nothing is set
        assertFalse(ui.set("test.border", "line(red, 2, 3)"));
        assertFalse(ui.set("test.border", "empty(1, 2"));
        // The two failed sets leave the same Border object in place, not a copy or a partial
        // border.
        assertSame(b, UIManager.get("test.border"));
    }

    @Test
    void colorCodecForms() {
        // Six hex digits after 0x give an opaque colour; eight digits after # carry the alpha
        // first (0x80 here); a bare name resolves to the AWT constant.
        assertEquals(new Color(0x12, 0x34, 0x56), ColorCodec.decode("0x123456"));
        assertEquals(new Color(0x12, 0x34, 0x56, 0x80), ColorCodec.decode("#80123456"));
        assertEquals(Color.DARK_GRAY, ColorCodec.decode("DARK_GRAY"));
        // A component above 255 and an unknown name both yield null instead of throwing.
        assertNull(ColorCodec.decode("1,2,300"));
        assertNull(ColorCodec.decode("purple"));
    }

    /** Lengths of the print parameters (margins, model unit): number, unit symbol, conversions. */
    @Test
    void lengths() throws QuantityException {
        // 25.4 mm is exactly one inch; one inch is 72 points, and blanks around the text are
        // tolerated.
        assertEquals(1.0, Quantity.parse("25.4mm", Locale.US).convertTo(Unit.INCH), 1e-12);
        assertEquals(72.0, Quantity.parse(" 1 in ", Locale.US).valueIn(Unit.POINT), 1e-12);
        // 2 cm minus 5 mm is 15 mm; converting to a Quantity of 1 mm gives the ratio, so 1 cm
        // yields 10.
        assertEquals(15.0, Quantity.parse("2cm", Locale.US).minus(Quantity.parse("5mm", Locale.US)).valueIn(Unit.MILLIMETER), 1e-12);
        assertEquals(10.0, Quantity.parse("1cm", Locale.US).convertTo(new Quantity(1, Unit.MILLIMETER)), 1e-12);
        // The locale decides the decimal separator, so "1,5" is 1.5 under Locale.GERMANY.
        assertEquals(1.5, Quantity.parse("1,5mm", Locale.GERMANY).valueIn(Unit.MILLIMETER), 1e-12);
        // An unknown unit symbol and a unit with no number both throw QuantityException.
        assertThrows(QuantityException.class, () -> Quantity.parse("12 furlongs", Locale.US));
        assertThrows(QuantityException.class, () -> Quantity.parse("mm", Locale.US));
    }

    /** The viewer applet, started through the host stand-in on applet.dxf (document base: its folder), draws it. */
    @Test
    void viewerAppletThroughTheHostShowsTheFile() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // Resolving "." against the resource's URL gives its folder, so the file parameter
        // applet.dxf is read relative to it.
        URL base = AppletTest.class.getResource("applet.dxf").toURI().resolve(".").toURL();
        AppletHost host = new AppletHost(Map.of("file", "applet.dxf", "width", "640", "height", "480"), base);
        DxfViewerSwing applet = new DxfViewerSwing();
        SwingUtilities.invokeAndWait(() -> host.start(applet));
        try {
            // A fixed pause gives the load time to finish; nothing here polls for it.
            Thread.sleep(1500);
            BufferedImage img = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
            List<String> rows = new ArrayList<>();
            SwingUtilities.invokeAndWait(() -> {
                Graphics2D g = img.createGraphics();
                // Painting happens on the event thread into an off-screen image, so the pixels are
                // read without a screen capture.
                applet.paint(g);
                g.dispose();
                // Every JList anywhere in the content pane contributes its rows; the list's row
                // count is checked against the file's layers.
                for (Component c : all(applet.getContentPane(), new ArrayList<>()))
                    if (c instanceof JList)
                        for (int i = 0; i < ((JList<?>) c).getModel().getSize(); i++)
                            rows.add(String.valueOf(((JList<?>) c).getModel().getElementAt(i)));
            });
            assertEquals(2, rows.size(), "layer rows 0 and WALLS: " + rows);
            int drawn = 0;
            // Only columns left of three fifths of the width are counted, 0 to 383 of 640.
            for (int y = 0; y < img.getHeight(); y++)
                for (int x = 0; x < img.getWidth() * 3 / 5; x++)
                    if (red(img.getRGB(x, y)))
                        drawn++;
            assertTrue(drawn > 300, "the red walls are drawn: " + drawn);
        } finally {
            // The host frame is disposed even when an assertion fails, so it does not stay open
            // into other tests.
            SwingUtilities.invokeAndWait(() -> host.getFrame().dispose());
        }
    }

    /**
     * JUnit gives each test, and each parameterized invocation, its own empty folder here.
     */
    @TempDir
    java.nio.file.Path dir;

    private void description(String name, String xml) throws Exception {
        // An XML prolog line comes first, so every line of the given text ends up one line lower
        // in the file.
        java.nio.file.Files.writeString(dir.resolve(name), "<?xml version=\"1.0\"?>\n" + xml);
    }

    /** The GUI-description applet without a description: the default one shows the files, each loaded in turn. */
    @Test
    void guiAppletDefaultDescriptionLoadsEachFile() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        java.nio.file.Files.copy(AppletTest.class.getResourceAsStream("applet.dxf"), dir.resolve("a.dxf"));
        AppletRun.plan(dir.resolve("b.dxf"));
        // Two files separated by a bar; AppletRun returns once the frame or an error dialog shows
        // and the event queue has settled.
        try (AppletRun run = new AppletRun(dir, "dxf.file=a.dxf|b.dxf")) {
            assertTrue(run.view() instanceof ToolViewPane, "the default description's 2D+ view");
            assertNotNull(AppletRun.find(run.applet.getContentPane(), AppletStatusBar.class), "its status bar");
            // plan() writes the layers 0, WALLS and TEXT, and that is how the applet can be told
            // b.dxf was the file loaded last.
            assertEquals(List.of("0", "TEXT", "WALLS"), List.of(run.applet.getLayerNames()), "b.dxf, loaded last");
            assertTrue(AppletRun.count(run.viewImage(), AppletRun::red) > 300, "its red walls");
            // Any JDialog still showing would be a load error dialog.
            for (java.awt.Window w : java.awt.Window.getWindows())
                assertFalse(w instanceof javax.swing.JDialog && w.isShowing(), "no load failed");
        }
    }

    /**
     * A description of containers, menus, a layer list, a model map and a status bar around a 2D+
     * view: each is built where it says, a UI default reaches UIManager, the menu's action runs, the
     * map moves the view.
     */
    @Test
    void guiAppletBuildsItsDescription() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppletRun.plan(dir.resolve("plan.dxf"));
        // The description covers each kind of element the assertions below check: a UI default, a
        // menu, a split pane with tabs, the view, a label and a status bar.
        description("gui.xml", "<dxfapplet>\n"
                + "<ui><res key=\"Label.foreground\" value=\"#0000ff\"/></ui>\n"
                + "<menubar><menu name=\"File\"><action name=\"copy\"/><separator/><action name=\"print\"/></menu></menubar>\n"
                + "<splitpane type=\"horizontal\" split=\"200\">\n"
                + "  <tabbedpane pos=\"left\"><layerpanel pos=\"Layers\"/><modelmap pos=\"Map\" bordercolor=\"yellow\"/></tabbedpane>\n"
                + "  <modelview type=\"2D+\" pos=\"right\"/>\n"
                + "</splitpane>\n"
                + "<label text=\"A plan\" pos=\"north\" border=\"line(red, 2)\" bg=\"yellow\" size=\"300x30\"/>\n"
                + "<statusbar pos=\"south\" withpos=\"true\"/>\n"
                + "</dxfapplet>");
        try (AppletRun run = new AppletRun(dir, "dxf.file=plan.dxf", "dxf.applet.gui.descr=gui.xml")) {
            // The ui section's #0000ff has reached UIManager as Color.BLUE.
            assertEquals(Color.BLUE, UIManager.getColor("Label.foreground"));
            javax.swing.JLabel label = (javax.swing.JLabel) all(run.applet.getContentPane(), new ArrayList<>()).stream()
                    .filter(c -> c instanceof javax.swing.JLabel && "A plan".equals(((javax.swing.JLabel) c).getText())).findFirst().get();
            // size="300x30" becomes the label's preferred size.
            assertEquals(new java.awt.Dimension(300, 30), label.getPreferredSize());
            assertEquals(Color.YELLOW, label.getBackground());
            assertEquals(Color.RED, ((javax.swing.border.LineBorder) label.getBorder()).getLineColor());
            // find() returns the first JSplitPane in a depth-first walk; the description has only
            // one.
            javax.swing.JSplitPane split = AppletRun.find(run.applet.getContentPane(), javax.swing.JSplitPane.class);
            assertEquals(200, split.getDividerLocation());
            javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane) split.getLeftComponent();
            assertEquals("Layers", tabs.getTitleAt(0));
            assertTrue(tabs.getComponentAt(0) instanceof LayerListPanel);
            assertTrue(tabs.getComponentAt(1) instanceof PreviewPanel);
            assertTrue(AppletRun.count(run.viewImage(), AppletRun::red) > 300, "the view shows the walls");

            javax.swing.JMenu file = run.applet.getJMenuBar().getMenu(0);
            assertEquals(3, file.getItemCount(), "copy, a separator, print");
            // Item 0 of the File menu is the copy action; clicking it on the event thread runs
            // that action.
            SwingUtilities.invokeAndWait(() -> file.getItem(0).doClick());
            java.awt.Image copied = (java.awt.Image) java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
                    .getData(java.awt.datatransfer.DataFlavor.imageFlavor);
            BufferedImage img = new BufferedImage(copied.getWidth(null), copied.getHeight(null), BufferedImage.TYPE_INT_RGB);
            img.getGraphics().drawImage(copied, 0, 0, null);
            assertEquals(run.view().getViewTransform().getComponent().getWidth(), img.getWidth(), "copy puts the view on the clipboard");
            assertTrue(AppletRun.count(img, AppletRun::red) > 300, "with its walls");

            // a click into the map brings that place into the middle of the view
            SwingUtilities.invokeAndWait(() -> tabs.setSelectedIndex(1));
            AppletRun.settle();
            PreviewPanel map = (PreviewPanel) tabs.getComponentAt(1);
            // The model point at the view's centre, taken before and after the click, shows where
            // the view has moved.
            ViewComponent host = (ViewComponent) run.view().getDrawing();
            java.awt.Dimension size = host.getViewSize();
            DxfPoint2D before = host.toViewPoint(size.width / 2, size.height / 2);
            // mousePressed is called directly with a left-button press at one eighth of the map's
            // width, so a place left of the plan's middle should become the view's centre.
            SwingUtilities.invokeAndWait(() -> map.mousePressed(new java.awt.event.MouseEvent(map,
                    java.awt.event.MouseEvent.MOUSE_PRESSED, 0, java.awt.event.InputEvent.BUTTON1_DOWN_MASK,
                    map.getWidth() / 8, map.getHeight() / 2, 1, false, java.awt.event.MouseEvent.BUTTON1)));
            AppletRun.settle();
            DxfPoint2D after = host.toViewPoint(size.width / 2, size.height / 2);
            assertTrue(after.x < before.x - 10, "the view moved left: " + before.x + " -> " + after.x);
        }
    }

    /** Each kind of model view, one applet a kind, shows the drawing. */
    @ParameterizedTest
    @ValueSource(strings = {"2D", "2D+", "3D", "3D+", "3D2D", "3D2D+"})
    void guiAppletModelViewOfEachType(String type) throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppletRun.plan(dir.resolve("plan.dxf"));
        // One applet per view type; picking is turned off and a status bar is added.
        description("gui.xml", "<dxfapplet><modelview type=\"" + type + "\" allowpicking=\"false\"/><statusbar pos=\"south\"/></dxfapplet>");
        try (AppletRun run = new AppletRun(dir, "dxf.file=plan.dxf", "dxf.applet.gui.descr=gui.xml")) {
            // The threshold here is 200 red pixels instead of 300.
            assertTrue(AppletRun.count(run.viewImage(), AppletRun::red) > 200, type + " view shows the walls");
        }
    }

    /** A 3D view's view select panel and projection panel act on the view. */
    @Test
    void guiApplet3DViewSelectAndProjection() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppletRun.plan(dir.resolve("plan.dxf"));
        description("gui.xml", "<dxfapplet><panel pos=\"east\"><viewselect pos=\"center\"/><projectionpanel pos=\"south\"/></panel>"
                + "<modelview type=\"3D\"/></dxfapplet>");
        try (AppletRun run = new AppletRun(dir, "dxf.file=plan.dxf", "dxf.applet.gui.descr=gui.xml")) {
            // The view select element is found as a PatternPanel, and its preset list as the first
            // JList inside it.
            PatternPanel select = AppletRun.find(run.applet.getContentPane(), PatternPanel.class);
            javax.swing.JList presets = AppletRun.find(select, javax.swing.JList.class);
            ViewOwner owner = (ViewOwner) run.view().getDrawing();
            // The rotation is kept so it can be compared after a preset is chosen.
            Quaternion before = owner.rotation;
            assertTrue(presets.getModel().getSize() > 1, "the view's presets");
            // a flat drawing's presets: top, bottom, the model
            SwingUtilities.invokeAndWait(() -> presets.setSelectedIndex(1));
            AppletRun.settle();
            assertNotEquals(before, owner.rotation, "a preset turns the view");
            ProjectionPanel projection = AppletRun.find(run.applet.getContentPane(), ProjectionPanel.class);
            javax.swing.JSpinner angle = AppletRun.find(projection, javax.swing.JSpinner.class);
            double viewAngle = owner.getViewAngle();
            // The spinner's change listeners run inside the same invokeAndWait, so the new view
            // angle can be read right after it with no settle.
            SwingUtilities.invokeAndWait(() -> angle.setValue(((Number) angle.getValue()).doubleValue() + 10));
            assertNotEquals(viewAngle, owner.getViewAngle(), "the spinner sets the view angle");
        }
    }

    /** An unknown element and a bad attribute value are reported with their line; the applet goes on. */
    @Test
    void guiAppletReportsDescriptionErrorsWithTheLine() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        description("tag.xml", "<dxfapplet>\n<modelview type=\"2D\"/>\n<table/>\n</dxfapplet>");
        description("attr.xml", "<dxfapplet>\n<modelview type=\"2D\"/>\n\n<splitpane type=\"diagonal\"/>\n</dxfapplet>");
        for (String[] c : new String[][] {{"tag.xml", "4", "<table>"}, {"attr.xml", "5", "diagonal"}})
            try (AppletRun run = new AppletRun(dir, "dxf.applet.gui.descr=" + c[0])) {
                // No dxf.file is given, so the dialog that shows comes from the description;
                // dialogMessage() also closes it.
                String message = AppletRun.dialogMessage();
                assertTrue(message.contains("lineNumber: " + c[1]) && message.contains(c[2]), message);
            }
    }

    /** Search: the drawing's KITCHEN twice, the steps to the next match, each shown in the view. */
    @Test
    void guiAppletSearchesTheTexts() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppletRun.plan(dir.resolve("plan.dxf"));
        try (AppletRun run = new AppletRun(dir, "dxf.file=plan.dxf")) {
            ViewComponent host = (ViewComponent) run.view().getDrawing();
            // setSearchText returns the number of matches: the plan has KITCHEN twice and HALL
            // once.
            assertEquals(2, run.applet.setSearchText("KITCHEN"));
            assertEquals(0, run.applet.setSearchText("kitchenette"));
            assertEquals(2, run.applet.setSearchText("kitchen"), "case does not matter");
            // With the first flag set, the lower-case text kitchen no longer matches.
            assertEquals(0, run.applet.setSearchSettings(true, false, false), "until it does");
            assertEquals(2, run.applet.setSearchSettings(false, true, false));
            // both KITCHENs out of sight
            SwingUtilities.invokeAndWait(() -> host.zoomAt(8, new java.awt.Point(host.getViewSize().width - 5, 5), true));
            int[] steps = new int[3];
            double[] x = new double[3];
            // Each searchNext runs on the event thread, and the model x at the view's centre is
            // taken after each step.
            for (int i = 0; i < 3; i++) {
                int step = i;
                SwingUtilities.invokeAndWait(() -> steps[step] = run.applet.searchNext());
                java.awt.Dimension d = host.getViewSize();
                x[i] = host.toViewPoint(d.width / 2, d.height / 2).x;
            }
            // The steps go 1, 2 and then back to 1, so the search wraps after the last match.
            assertArrayEquals(new int[] {1, 2, 1}, steps);
            // The match index is zero-based: after the wrap it is 0, the first KITCHEN.
            assertEquals(0, run.applet.getCurrentMatchIndex());
            run.applet.setSearchSettings(false, false, false);
            // Each x lies within 30 units right of its KITCHEN's insertion point, at 10 and 60.
            assertTrue(x[0] > 10 && x[0] < 40 && x[1] > 60 && x[1] < 90, "each match in the middle of the view: " + x[0] + ", " + x[1]);
        }
    }

    /** The page's layer calls and the view stack: a layer hidden leaves the view, the reset brings the first view back. */
    @Test
    void guiAppletLayersAndReset() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppletRun.plan(dir.resolve("plan.dxf"));
        try (AppletRun run = new AppletRun(dir, "dxf.file=plan.dxf")) {
            ViewComponent host = (ViewComponent) run.view().getDrawing();
            // The transform's string form is the snapshot of the first view.
            String first = host.getViewTransform().toString();
            SwingUtilities.invokeAndWait(() -> host.zoomAt(3, new java.awt.Point(100, 100), true));
            assertNotEquals(first, host.getViewTransform().toString());
            // The zoom went onto the view stack, so there is a step to go back to.
            assertTrue(run.applet.canGoBackward());
            SwingUtilities.invokeAndWait(run.applet::resetView);
            assertEquals(first, host.getViewTransform().toString(), "the first view again");

            assertTrue(run.applet.isLayerVisible("WALLS"));
            // The call runs on the event thread, and the settle lets the repaint it queues run.
            SwingUtilities.invokeAndWait(() -> run.applet.setLayerVisible("WALLS", false));
            AppletRun.settle();
            assertFalse(run.applet.isLayerVisible("WALLS"));
            // Only the WALLS lines are red (colour 1): TEXT is green (3) and layer 0 is colour 7,
            // so hiding WALLS must leave no red pixel.
            assertEquals(0, AppletRun.count(run.viewImage(), AppletRun::red), "no walls");
        }
    }

    /** i18n.dump prints the texts in each locale; a file that cannot be read is reported and the next one loads. */
    @Test
    void guiAppletDumpsTextsAndGoesOnAfterAMissingFile() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppletRun.plan(dir.resolve("plan.dxf"));
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        java.io.PrintStream stdout = System.out;
        // Standard output is swapped before the applet starts, since the dump is printed during
        // start-up.
        System.setOut(new java.io.PrintStream(out, true));
        // missing.dxf comes first, so its error dialog shows and plan.dxf has to load after it.
        try (AppletRun run = new AppletRun(dir, "dxf.file=missing.dxf|plan.dxf", "i18n.dump=de,en")) {
            // Restored straight after start-up, and again in finally in case the constructor
            // threw.
            System.setOut(stdout);
            assertTrue(out.toString().contains("de.torrino.dxf.applet.DxfAppletResourceBundle (de)")
                    && out.toString().contains("de.torrino.dxf.applet.DxfAppletResourceBundle (en)"));
            // The dialog names the missing file; dialogMessage() closes it, and the settle lets
            // the next load finish.
            assertTrue(AppletRun.dialogMessage().contains("missing.dxf"));
            AppletRun.settle();
            assertTrue(AppletRun.count(run.viewImage(), AppletRun::red) > 300, "plan.dxf after it");
        } finally {
            System.setOut(stdout);
        }
    }

    /** Red, as the walls' layer colour 1 (by layer) is. */
    private static boolean red(int rgb) {
        // Channels are taken from the packed RGB int: bits 16 to 23 are red, 8 to 15 green and 0
        // to 7 blue.
        int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
        return r > 150 && g < 80 && b < 80;
    }

    /**
     * Walks depth-first: each child goes into the list before its own children, and the passed
     * list is returned.
     */
    private static List<Component> all(Container c, List<Component> into) {
        for (Component k : c.getComponents()) {
            into.add(k);
            if (k instanceof Container)
                all((Container) k, into);
        }
        return into;
    }
}
