package unnamed;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import de.torrino.dxf.applet.DxfApplet;
import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.print.attribute.standard.MediaTray;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The GUI-description applet's actions, run from the menus of its description: print (to the
 * stand-in printer), save and export, the paper overlays, and its two framed modes.
 */
class AppletActionsTest {

    @TempDir
    Path dir;

    /** The plan and a description whose menus hold every action. */
    @BeforeEach
    void files() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        AppletRun.plan(dir.resolve("plan.dxf"));
        Files.writeString(dir.resolve("gui.xml"), "<?xml version=\"1.0\"?>\n<dxfapplet>\n"
                + "<menubar><menu name=\"File\"><action name=\"print\"/><action name=\"savepng\"/>"
                + "<action name=\"savepdf\"/><action name=\"saveps\"/><action name=\"savesvg\"/><action name=\"close\"/></menu>\n"
                + "<menu tag=\"Paper\"><action name=\"paper(A4, red, p[sheet])\"/><action name=\"paper(A3, blue, p[sheet])\"/></menu></menubar>\n"
                + "<modelview type=\"2D+\" allowpicking=\"false\"/><statusbar pos=\"south\"/>\n</dxfapplet>");
    }

    /** Runs a menu item (its text) and lets answer() fill the dialog of the given kind that it opens. */
    private static <W extends Window> void run(JMenuBar bar, int menu, String item, Class<W> dialog, Consumer<W> answer) throws Exception {
        ExportActionsTest.run(menuItem(bar, menu, item).getAction(), dialog, answer);
    }

    private static AbstractButton menuItem(JMenuBar bar, int menu, String item) {
        JMenu m = bar.getMenu(menu);
        for (int i = 0; i < m.getItemCount(); i++)
            if (m.getItem(i) != null && m.getItem(i).getText().startsWith(item))
                return m.getItem(i);
        return fail("no menu item " + item);
    }

    private static JButton button(java.awt.Container c, String text) {
        for (java.awt.Component k : c.getComponents()) {
            if (k instanceof JButton && text.equals(((JButton) k).getText()))
                return (JButton) k;
            if (k instanceof java.awt.Container) {
                JButton found = button((java.awt.Container) k, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Prints through the menu's print item and the print dialog; the stand-in printer's PostScript. */
    private String print(AppletRun run) throws Exception {
        Path page = dir.resolve("page.ps");
        System.setProperty("stubs.printer.file", page.toString());
        try {
            run(run.applet.getJMenuBar(), 0, "Print", JDialog.class, d -> button(d, "Print").doClick());
            return ExportActionsTest.await(page, "%%EOF\n");
        } finally {
            System.clearProperty("stubs.printer.file");
        }
    }

    /** The width in points of what the page fills in red (the walls, drawn as thin filled outlines). */
    private static double redWidth(String ps) {
        double[] red = redRange(ps);
        return red[1] - red[0];
    }

    /** Where on the page (x, points) what is filled in red starts and ends. */
    private static double[] redRange(String ps) {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, pathMin = 0, pathMax = 0;
        boolean red = false;
        Pattern color = Pattern.compile("([-0-9.]+) ([-0-9.]+) ([-0-9.]+)  SC"), point = Pattern.compile("([-0-9.]+) [-0-9.]+ [ML]");
        for (String line : ps.split("\n")) {
            Matcher m;
            if ((m = color.matcher(line)).matches())
                red = m.group(1).equals("1.0") && m.group(2).equals("0.0") && m.group(3).equals("0.0");
            else if (line.equals("N")) {
                pathMin = Double.MAX_VALUE;
                pathMax = -Double.MAX_VALUE;
            } else if ((m = point.matcher(line)).matches()) {
                pathMin = Math.min(pathMin, Double.parseDouble(m.group(1)));
                pathMax = Math.max(pathMax, Double.parseDouble(m.group(1)));
            } else if (line.equals("WF") && red) {
                min = Math.min(min, pathMin);
                max = Math.max(max, pathMax);
            }
        }
        return new double[] {min, max};
    }

    @Test
    void printWritesThePageOfTheView() throws Exception {
        try (AppletRun run = new AppletRun(dir, "dxf.file=plan.dxf", "dxf.applet.gui.descr=gui.xml")) {
            String ps = print(run);
            assertTrue(ps.startsWith("%!PS-Adobe-3.0") && ps.contains("%%Page: 1 1"));
            assertTrue(redWidth(ps) > 200, "the walls, fitted into the page: " + redWidth(ps));
            assertTrue(ps.contains("0.0 1.0 0.0  SC"), "the green texts");
            assertEquals("Printing finished.", DxfApplet.getStatusBar(run.applet).getMessage());
        }
    }

    /** The applet printed as a component: a border, the file's name as the title, the view below it. */
    @Test
    void componentPrintHasBorderTitleAndView() throws Exception {
        try (AppletRun run = new AppletRun(dir, "dxf.file=plan.dxf", "dxf.applet.gui.descr=gui.xml")) {
            java.awt.Dimension size = run.applet.getSize();
            BufferedImage page = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
            SwingUtilities.invokeAndWait(() -> {
                java.awt.Graphics2D g = page.createGraphics();
                g.setClip(0, 0, size.width, size.height);
                run.applet.print(g);
                g.dispose();
            });
            assertEquals(0xff000000, page.getRGB(0, size.height / 2), "the border");
            assertEquals(0xff000000, page.getRGB(size.width - 1, size.height / 2));
            int title = 0;
            for (int y = 2; y < 14; y++)
                for (int x = 2; x < 100; x++)
                    if (page.getRGB(x, y) != 0xffffffff)
                        title++;
            assertTrue(title > 20, "plan.dxf written at the top");
            assertTrue(AppletRun.count(page, AppletRun::red) > 300, "the walls");
        }
    }

    /** To scale, 1 mm a unit, on the paper of the overlay chosen: the 100 units of the walls are 100 mm on an A4 page. */
    @Test
    void printToScaleOnThePaperOfTheOverlay() throws Exception {
        try (AppletRun run = new AppletRun(dir, "dxf.file=plan.dxf", "dxf.applet.gui.descr=gui.xml",
                "dxf.applet.print.scaled=true", "dxf.model.unit.length=1mm")) {
            SwingUtilities.invokeAndWait(() -> run.applet.getJMenuBar().getMenu(1).getItem(0).doClick());
            String ps = print(run);
            assertEquals(100 / 25.4 * 72, redWidth(ps), 0.5, "100 mm, a wall's width of line wider");
            assertTrue(ps.contains("/PageSize [595.2755737304688 841.8897705078125]"), "A4");
        }
    }

    /** A 3D+ view prints to scale as the 2D one: the walls' 100 units are 100 mm. */
    @Test
    void printToScaleFromA3DView() throws Exception {
        Files.writeString(dir.resolve("gui3.xml"), Files.readString(dir.resolve("gui.xml")).replace("2D+", "3D+"));
        try (AppletRun run = new AppletRun(dir, "dxf.file=plan.dxf", "dxf.applet.gui.descr=gui3.xml",
                "dxf.applet.print.scaled=true", "dxf.model.unit.length=1mm")) {
            double[] red = redRange(print(run));
            assertEquals(100 / 25.4 * 72, red[1] - red[0], 0.5);
            assertTrue(red[0] > 0 && red[1] < 612, "on the letter page: " + red[0] + " to " + red[1]);
        }
    }

    /** Lines of colour 7, white on the black view, print black. */
    @Test
    void colourSevenPrintsBlack() throws Exception {
        Files.write(dir.resolve("white.dxf"), new DxfTestFile().section("ENTITIES")
                .add(0, "LINE", 8, "0", 62, 7, 10, 0.0, 20, 0.0, 30, 0.0, 11, 100.0, 21, 50.0, 31, 0.0).endsec()
                .add(0, "EOF").ascii(java.nio.charset.StandardCharsets.US_ASCII));
        try (AppletRun run = new AppletRun(dir, "dxf.file=white.dxf", "dxf.applet.gui.descr=gui.xml")) {
            String ps = print(run);
            assertTrue(ps.contains("WF") && !ps.contains("1.0 SG"), "the line, in black (the default) and not in white");
        }
    }

    /** A paper overlay chosen from its menu is drawn over the view; the other of its tag replaces it. */
    @Test
    void paperOverlaysOfATag() throws Exception {
        try (AppletRun run = new AppletRun(dir, "dxf.file=plan.dxf", "dxf.applet.gui.descr=gui.xml")) {
            // far enough out to see the papers
            SwingUtilities.invokeAndWait(() -> run.view().getDrawing().zoomAt(0.2, new java.awt.Point(400, 300), true));
            JMenu paper = run.applet.getJMenuBar().getMenu(1);
            assertEquals("Paper", paper.getText());
            int redBefore = AppletRun.count(run.viewImage(), AppletActionsTest::darkRed);
            SwingUtilities.invokeAndWait(() -> paper.getItem(0).doClick());
            BufferedImage a4 = run.viewImage();
            assertTrue(AppletRun.count(a4, AppletActionsTest::darkRed) > redBefore + 1000, "the A4 sheet");
            SwingUtilities.invokeAndWait(() -> paper.getItem(1).doClick());
            BufferedImage a3 = run.viewImage();
            assertEquals(0, AppletRun.count(a3, AppletActionsTest::darkRed), "A4 is gone");
            assertTrue(AppletRun.count(a3, AppletActionsTest::darkBlue) > AppletRun.count(a4, AppletActionsTest::darkRed),
                    "the larger A3 sheet");
        }
    }

    /** The margins of a chosen overlay when the print dialog chose a tray (the media) and no paper size: the sheet is drawn. */
    @Test
    void paperMarginsWithATrayChosen() throws Exception {
        Files.writeString(dir.resolve("guim.xml"), Files.readString(dir.resolve("gui.xml")).replace("p[sheet]", "pm[sheet]"));
        try (AppletRun run = new AppletRun(dir, "dxf.file=plan.dxf", "dxf.applet.gui.descr=guim.xml")) {
            SwingUtilities.invokeAndWait(() -> run.applet.getJMenuBar().getMenu(1).getItem(0).doClick());
            print(run);
            DxfApplet.getPrintAttributes(run.applet).add(MediaTray.MANUAL);
            assertTrue(AppletRun.count(run.viewImage(), AppletActionsTest::darkRed) > 1000, "the A4 sheet");
        }
    }

    /** The translucent fill of a red and of a blue sheet over the black view. */
    private static boolean darkRed(int rgb) {
        return (rgb >> 16 & 255) > 40 && (rgb >> 16 & 255) < 120 && (rgb >> 8 & 255) < 20 && (rgb & 255) < 20;
    }

    private static boolean darkBlue(int rgb) {
        return (rgb & 255) > 40 && (rgb & 255) < 120 && (rgb >> 8 & 255) < 20 && (rgb >> 16 & 255) < 20;
    }

    /** Save as PNG, PDF, PostScript and SVG from the menu write files that ImageIO and an XML parser read. */
    @Test
    void savesAndExports() throws Exception {
        Preferences prefs = Preferences.userNodeForPackage(DxfApplet.class);
        try (AppletRun run = new AppletRun(dir, "dxf.file=plan.dxf", "dxf.applet.gui.descr=gui.xml")) {
            JMenuBar bar = run.applet.getJMenuBar();
            Path png = dir.resolve("view.png");
            // the page's call, which runs the menu's action
            ExportActionsTest.run(new javax.swing.AbstractAction() {
                public void actionPerformed(java.awt.event.ActionEvent e) {
                    run.applet.saveView("PNG");
                }
            }, JDialog.class, d -> {
                JFileChooser chooser = AppletRun.find(d, JFileChooser.class);
                chooser.setSelectedFile(png.toFile());
                chooser.approveSelection();
            });
            for (int i = 0; i < 100 && !DxfApplet.getStatusBar(run.applet).getMessage().equals("Saved " + png + "."); i++)
                Thread.sleep(50);
            assertEquals("Saved " + png + ".", DxfApplet.getStatusBar(run.applet).getMessage());
            BufferedImage img = ImageIO.read(png.toFile());
            assertEquals(run.view().getViewTransform().getComponent().getWidth(), img.getWidth());
            assertTrue(AppletRun.count(img, AppletRun::red) > 300, "the walls");

            Path pdf = dir.resolve("view.pdf"), ps = dir.resolve("view.ps"), svg = dir.resolve("view.svg");
            prefs.put("PSOUT.FILE", pdf.toString());
            run(bar, 0, "Export PDF", PsExportDialog.class, d -> d.ok.doClick());
            assertTrue(ExportActionsTest.await(pdf, "%%EOF\n").startsWith("%PDF-"));
            prefs.put("PSOUT.FILE", ps.toString());
            run(bar, 0, "Export PostScript", PsExportDialog.class, d -> d.ok.doClick());
            assertTrue(ExportActionsTest.await(ps, "showpage\n").contains("1.0 0.0 0.0 setrgbcolor"), "the red walls");
            run(bar, 0, "Export SVG", JDialog.class, d -> {
                JFileChooser chooser = AppletRun.find(d, JFileChooser.class);
                chooser.setSelectedFile(svg.toFile());
                chooser.approveSelection();
            });
            ExportActionsTest.await(svg, "</svg>\n");
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            assertEquals("svg", f.newDocumentBuilder().parse(svg.toFile()).getDocumentElement().getNodeName());
        } finally {
            prefs.remove("PSOUT.FILE");
        }
    }

    /** Without a description the desktop window shows the file; closed, the page's button brings it back. */
    @Test
    void framedWithoutADescription() throws Exception {
        try (AppletRun run = new AppletRun(dir, "dxf.file=plan.dxf", "dxf.applet.inpage=false",
                "dxf.frame.width=700", "dxf.frame.height=500")) {
            DxfFrameSwing frame = (DxfFrameSwing) DxfApplet.getFrame(run.applet);
            assertEquals(700, frame.getWidth());
            for (int i = 0; i < 100 && DxfFrameSwing.getTabbedSplitPane(frame).tabs.getCurrentView() == null; i++)
                Thread.sleep(50);
            assertEquals(1, DxfFrameSwing.getTabbedSplitPane(frame).tabs.getTabCount(), "plan.dxf in a tab");
            SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            assertFalse(frame.isVisible());
            SwingUtilities.invokeAndWait(() -> button(run.applet.getContentPane(), "Show viewer window").doClick());
            assertTrue(frame.isVisible());
        }
    }

    /** With a description the applet's own window has its menu bar and the drawing; its close item hides it. */
    @Test
    void framedWithADescription() throws Exception {
        try (AppletRun run = new AppletRun(dir, "dxf.file=plan.dxf", "dxf.applet.gui.descr=gui.xml", "dxf.applet.inpage=false")) {
            MainFrame frame = (MainFrame) DxfApplet.getFrame(run.applet);
            assertTrue(frame.isVisible());
            assertEquals("DXF Viewer Applet " + DxfApplet.VERSION + ": plan.dxf", frame.getTitle());
            assertSame(DxfApplet.getMenuBar(run.applet), frame.getJMenuBar());
            assertTrue(AppletRun.count(run.viewImage(), AppletRun::red) > 300, "the walls");
            SwingUtilities.invokeAndWait(() -> menuItem(frame.getJMenuBar(), 0, "Close").doClick());
            assertFalse(frame.isVisible());
        }
    }
}
