/*
 * Exercises the desktop window the way a user reaches it, through its menus, actions and dialogs.
 * It covers options that repaint the view, the settings dialog, saving and restoring the view
 * state, closing failed load tabs, side-panel and zoom actions, and the debug menu items. It also
 * covers settings that survive a restart in separate JVMs, and the applet that opens the frame.
 * Before each test one line drawing is written to a temporary directory. Most tests then open it
 * in a visible frame, wait until the current tab holds a drawing, and check pixels painted into an
 * offscreen image. Static settings changed by a test are restored, and windows are disposed in
 * finally blocks so later tests start clean.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import de.torrino.dxf.swing.DxfFrameSwing;
import de.torrino.dxf.swing.DxfViewerSwing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.AppletHost;

/** The desktop window's menus, options, settings, views and debug items, as a user reaches them. */
class FrameWindowTest
{
    @TempDir
    Path dir;

    /**
     * Rewritten before each test into that test's own temporary directory.
     */
    private Path drawing;

    /** A red line (0,0)-(100,50) on layer WALLS. */
    @BeforeEach
    void write() throws Exception
    {
        // The layer's colour 1 is what makes the line red for the pixel counts, and the line spans
        // 100 by 50 drawing units.
        drawing = Files.write(dir.resolve("walls.dxf"), new DxfTestFile().section("TABLES")
                .add(0, "TABLE", 2, "LAYER", 70, 1, 0, "LAYER", 2, "WALLS", 70, 0, 62, 1, 6, "CONTINUOUS", 0, "ENDTAB").endsec()
                .section("ENTITIES").add(0, "LINE", 8, "WALLS", 10, 0.0, 20, 0.0, 30, 0.0, 11, 100.0, 21, 50.0, 31, 0.0).endsec()
                .add(0, "EOF").ascii(StandardCharsets.US_ASCII));
    }

    /** A frame showing the drawing, laid out at 800 x 600. */
    private DxfFrameSwing open(final String file) throws Exception
    {
        // Making the frame visible gives it a real size, which shot and the pixel checks depend
        // on; validate then lays out the components on the event thread before they are measured.
        final DxfFrameSwing frame = new DxfFrameSwing(file, null);
        frame.setVisible(true);
        shown(frame);
        SwingUtilities.invokeAndWait(frame::validate);
        return frame;
    }

    /** Waits until the frame's current tab shows its drawing. */
    private static void shown(final DxfFrameSwing frame) throws Exception
    {
        final TabbedSplitPane tsp = DxfFrameSwing.getTabbedSplitPane(frame);
        // A one-element array lets the lambda, which runs on the event thread, pass its result
        // back to this thread.
        final boolean[] drawn = {false};
        for (int i = 0; i < 100 && !drawn[0]; i++)
        {
            Thread.sleep(100);
            // Swing state is read only inside invokeAndWait, so each check sees the event thread's
            // latest state.
            SwingUtilities.invokeAndWait(() -> drawn[0] = tsp.tabs.getCurrentView() != null
                    && !((ViewOwner)currentView(frame).getDrawing()).getDrawings().isEmpty());
        }
        assertTrue(drawn[0]);
    }

    private static AbstractView currentView(final DxfFrameSwing frame)
    {
        return (AbstractView)DxfFrameSwing.getTabbedSplitPane(frame).tabs.getCurrentView();
    }

    /** The view as drawn at its size. */
    private static BufferedImage shot(final AbstractView view)
    {
        final Dimension d = view.getViewTransform().getSize();
        final BufferedImage img = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        // Refreshing first makes a setting changed just before this call show up in the picture.
        view.refresh();
        view.getViewTransform().paint(img.getGraphics(), d, 3, false);
        return img;
    }

    private static JMenuItem item(final DxfFrameSwing frame, final String menu, final String text)
    {
        // Menus are matched by their localized title from the message key and items by their exact
        // text. Separators give null from getItem and are skipped. If no item matches, an
        // AssertionError names the missing item and menu.
        for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
        {
            final JMenu bar = frame.getJMenuBar().getMenu(m);
            if (bar.getText().equals(Messages.getString(menu)))
            {
                for (int i = 0; i < bar.getItemCount(); i++)
                {
                    if (bar.getItem(i) != null && bar.getItem(i).getText().equals(text))
                    {
                        return bar.getItem(i);
                    }
                }
            }
        }
        throw new AssertionError(text + " not in " + menu);
    }

    /**
     * Collects matches depth first into the given list and returns that same list, so calls can
     * start with a new ArrayList inline.
     */
    private static <T extends Component> List<T> all(final Container c, final Class<T> type, final List<T> into)
    {
        for (final Component k : c.getComponents())
        {
            if (type.isInstance(k))
            {
                into.add(type.cast(k));
            }
            if (k instanceof Container)
            {
                all((Container)k, type, into);
            }
        }
        return into;
    }

    @Test
    void optionsAndTheSettingsDialogActOnTheOpenViews() throws Exception
    {
        final DxfFrameSwing frame = open(drawing.toString());
        // Both options are static and shared by all frames, so they are saved here and put back in
        // the finally block.
        final Color background = DxfFrameSwing.getBackgroundOptions().value;
        final boolean tabs = DxfFrameSwing.getDisplayOptions().value;
        try
        {
            item(frame, "mbOptions", Messages.getString("miBgToWhite")).doClick();
            // After switching the background to white, the pixel at (5,5) must be pure white.
            assertEquals(Color.WHITE.getRGB(), shot(currentView(frame)).getRGB(5, 5));
            // the display option of the menu is the one of the settings dialog
            final JMenuItem display = item(frame, "mbOptions", Messages.getString("setShowTabs"));
            // Clicking the menu item flips the shared display option, and with it whether the
            // first drawing tab is enabled.
            display.doClick();
            assertEquals(!tabs, DxfFrameSwing.getDisplayOptions().value);
            assertEquals(!tabs, DxfFrameSwing.getTabbedSplitPane(frame).tabs.isEnabledAt(0));
            // The dialog is built over the same settings objects the menu uses, so its check box
            // must already show the flipped value.
            final SettingsDialog dialog = new SettingsDialog(frame.getRootPane(), Messages.getString("diaSettings"),
                    DxfFrameSwing.getDialogSettings(), DxfFrameSwing.getUserSettings().createEditor(Messages.getDefaultLocale()));
            JCheckBox shown = null, axes = null;
            for (final JCheckBox box : all(dialog.getContentPane(), JCheckBox.class, new ArrayList<>()))
            {
                if (box.getText().equals(Messages.getString("setShowTabs")))
                {
                    shown = box;
                }
                if (box.getText().equals(Messages.getString("setColorScheme3D")))
                {
                    axes = box;
                }
            }
            assertEquals(!tabs, shown.isSelected());
            // the dialog shows the coordinate system: on OK, the view draws its axes (x red, bottom left)
            assertFalse(axes.isSelected());
            axes.doClick();
            // OK is found by its localized text among all buttons in the dialog.
            for (final AbstractButton b : all(dialog.getContentPane(), AbstractButton.class, new ArrayList<>()))
            {
                if (Messages.getString("Ok").equals(b.getText()))
                {
                    b.doClick();
                }
            }
            assertTrue(DxfFrameSwing.getShowCoordsSystemSetting().value);
            final BufferedImage withAxes = shot(currentView(frame));
            int red = 0;
            // The x axis is looked for 40 pixels above the bottom edge, between x 40 and 69; more
            // than 20 of these 30 pixels must be pure red.
            for (int x = 40; x < 70; x++)
            {
                red += withAxes.getRGB(x, withAxes.getHeight() - 40) == Color.RED.getRGB() ? 1 : 0;
            }
            assertTrue(red > 20, "x axis pixels " + red);
        }
        finally
        {
            DxfFrameSwing.setBackgroundColor(background);
            DxfFrameSwing.getDisplayOptions().setValue(tabs);
            DxfFrameSwing.getShowCoordsSystemSetting().setValue(false);
            frame.dispose();
        }
    }

    @Test
    void aSavedViewComesBackAfterZoomingElsewhere() throws Exception
    {
        final DxfFrameSwing frame = open(drawing.toString());
        try
        {
            final AbstractView view = currentView(frame);
            final ViewOwner host = (ViewOwner)view.getDrawing();
            // Zooms in by 3 around (20,20), captures the picture and saves the view info to a
            // buffer. It then zooms by 0.25 around another point so the picture changes. Loading
            // the saved info must give back exactly the same pixels.
            host.zoomAt(3, new java.awt.Point(20, 20), true);
            final BufferedImage saved = shot(view);
            final ByteArrayOutputStream file = new ByteArrayOutputStream();
            view.getViewInfo().save(file);
            host.zoomAt(0.25, new java.awt.Point(100, 60), true);
            assertFalse(sameImage(saved, shot(view)));
            view.getViewInfo().load(new ByteArrayInputStream(file.toByteArray()));
            assertTrue(sameImage(saved, shot(view)));
        }
        finally
        {
            frame.dispose();
        }
    }

    /**
     * Only a's size is used; both images come from the same view, so they have the same size.
     */
    private static boolean sameImage(final BufferedImage a, final BufferedImage b)
    {
        for (int x = 0; x < a.getWidth(); x++)
        {
            for (int y = 0; y < a.getHeight(); y++)
            {
                if (a.getRGB(x, y) != b.getRGB(x, y))
                {
                    return false;
                }
            }
        }
        return true;
    }

    @Test
    void okayClosesItsOwnFailedTabWhereverItStands() throws Exception
    {
        final DxfFrameSwing frame = new DxfFrameSwing(null, null);
        try
        {
            final JTabbedPane tabs = DxfFrameSwing.getTabbedSplitPane(frame).tabs;
            // A LINE whose x coordinate is "abc" makes this file fail while it is read, whereas
            // the missing file fails because it cannot be found.
            final Path broken = Files.writeString(dir.resolve("broken.dxf"), "0\nSECTION\n2\nENTITIES\n0\nLINE\n10\nabc\n");
            // Four loads give four tabs in order: missing, a, broken, b, so the two failures sit
            // between working tabs.
            for (final Path file : new Path[]{dir.resolve("missing.dxf"), Files.copy(drawing, dir.resolve("a.dxf")), broken,
                    Files.copy(drawing, dir.resolve("b.dxf"))})
            {
                frame.load(file.toString(), false);
            }
            final List<ModelLoadPanel> panels = new ArrayList<>();
            for (int i = 0; i < 4; i++)
            {
                panels.add((ModelLoadPanel)tabs.getComponentAt(i));
            }
            for (int i = 0; i < 100 && !panels.stream().allMatch(p -> p.okAction.isEnabled()); i++)
            {
                Thread.sleep(100);
            }
            // OK on panel 0 removes tab 0 first, which moves the broken panel to index 1. Panel
            // 2's OK must still close its own tab, not whatever now stands at index 2, leaving
            // a.dxf and b.dxf.
            SwingUtilities.invokeAndWait(() -> panels.get(0).okAction.actionPerformed(null));
            SwingUtilities.invokeAndWait(() -> panels.get(2).okAction.actionPerformed(null));
            assertEquals(2, tabs.getTabCount());
            assertEquals(List.of("a.dxf", "b.dxf"), List.of(tabs.getTitleAt(0), tabs.getTitleAt(1)));
        }
        finally
        {
            // Disposes every window, including the error dialogs that the two failures opened.
            for (final java.awt.Window w : java.awt.Window.getWindows())
            {
                w.dispose();
            }
        }
    }

    @Test
    void showActionsSelectTheirTabsAndZoomActionsChangeTheView() throws Exception
    {
        final DxfFrameSwing frame = open(drawing.toString());
        try
        {
            final TabbedSplitPane tsp = DxfFrameSwing.getTabbedSplitPane(frame);
            final JTabbedPane side = (JTabbedPane)tsp.getRightComponent();
            // Starting on side tab 2 shows that each of the next actions really changes the
            // selection.
            side.setSelectedIndex(2);
            new ShowLayersAction(frame, "actionShowLayers").actionPerformed(null);
            assertEquals(0, side.getSelectedIndex());
            new ShowToolsAction(frame, "actionShowTools").actionPerformed(null);
            assertEquals(1, side.getSelectedIndex());
            // The info action switches the current load panel to its statistics card instead of
            // selecting a side tab.
            new ShowInfoAction(frame, "actionShowInfo").actionPerformed(null);
            final ModelLoadPanel panel = (ModelLoadPanel)tsp.tabs.getSelectedComponent();
            assertTrue(panel.statsPanel != null && panel.statsPanel.isVisible(), "the statistics card");
            final ViewOwner host = (ViewOwner)currentView(frame).getDrawing();
            final double zoom = host.getZoom();
            item(frame, "mbView", Messages.getString("actionZoomOut-NAME[ACTION]")).doClick();
            // Zoom out must halve the zoom, and reset must bring back the value from just after
            // loading; both are compared with a relative tolerance of 1e-9.
            assertEquals(zoom / 2, host.getZoom(), zoom * 1e-9);
            item(frame, "mbView", Messages.getString("actionZoomReset-NAME[ACTION]")).doClick();
            assertEquals(zoom, host.getZoom(), zoom * 1e-9);
        }
        finally
        {
            frame.dispose();
        }
    }

    @Test
    void theDebugItemsShowTheWindowAndPrintTheTexts() throws Exception
    {
        final DxfFrameSwing frame = new DxfFrameSwing(null, null);
        final PrintStream out = System.out;
        final ByteArrayOutputStream dumps = new ByteArrayOutputStream();
        try
        {
            item(frame, "mbDebug", Messages.getString("actionShowDebug-NAME[ACTION]")).doClick();
            DebugFrame debug = null;
            // The debug window is taken to be the showing DebugFrame among all frames.
            for (final Frame f : Frame.getFrames())
            {
                if (f instanceof DebugFrame && f.isShowing())
                {
                    debug = (DebugFrame)f;
                }
            }
            // its level boxes switch what Debug prints
            final long mask = de.torrino.util.debug.Debug.getMask();
            for (final JCheckBox box : all(debug.getContentPane(), JCheckBox.class, new ArrayList<>()))
            {
                if (box.getText().equals("Trace"))
                {
                    box.doClick();
                }
            }
            // Clicking Trace must flip exactly the TRACE bit and no other; the mask is reset right
            // after so other tests keep their debug output.
            assertEquals(mask ^ de.torrino.util.debug.Debug.TRACE, de.torrino.util.debug.Debug.getMask());
            de.torrino.util.debug.Debug.setMask(mask);
            // The dump items print to System.out, so it is redirected to a buffer with autoflush
            // and UTF-8, and restored in the finally block.
            System.setOut(new PrintStream(dumps, true, "UTF-8"));
            item(frame, "mbDebug", Messages.getString("actionDumpEnglish-NAME[ACTION]")).doClick();
            item(frame, "mbDebug", Messages.getString("actionDumpGerman-NAME[ACTION]")).doClick();
        }
        finally
        {
            System.setOut(out);
            for (final Frame f : Frame.getFrames())
            {
                if (f instanceof DebugFrame)
                {
                    f.dispose();
                }
            }
            frame.dispose();
        }
        final String text = dumps.toString("UTF-8");
        // Each dump begins with a header naming the resource bundle and its language, followed by
        // key=value lines.
        assertTrue(text.contains("# de.torrino.dxf.swing.DxfResourceBundle (en)"), text);
        assertTrue(text.contains("# de.torrino.dxf.swing.DxfResourceBundle (de)"), text);
        assertTrue(text.contains("mbOptions=Options"), text);
    }

    /** Started in a JVM of its own by the test below: opens the viewer, switches the display option, closes the window. */
    public static void main(final String[] args) throws Exception
    {
        // With any argument, prints the display option this new JVM starts with and exits with 0.
        if (args.length > 0)
        {
            System.out.println("display option " + DxfFrameSwing.getDisplayOptions().value);
            System.exit(0);
        }
        // Otherwise starts the viewer, toggles the display option from the menu and sends a
        // closing event. Closing must save the settings and end the JVM with exit code 0; if that
        // has not happened after ten seconds, exit code 3 makes run fail.
        DxfViewerSwing.main(new String[0]);
        SwingUtilities.invokeAndWait(() -> {
            for (final Frame f : Frame.getFrames())
            {
                if (f instanceof DxfFrameSwing)
                {
                    item((DxfFrameSwing)f, "mbOptions", Messages.getString("setShowTabs")).doClick();
                    f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
                }
            }
        });
        Thread.sleep(10000);
        System.exit(3);
    }

    private String run(final String... args) throws Exception
    {
        // The child JVM uses the same java and class path, with file-based user preferences moved
        // into the temporary directory. That way the three runs of one test share their settings,
        // but no run sees the user's own settings.
        final List<String> cmd = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
                "-Djava.util.prefs.userRoot=" + dir.resolve("prefs"), "-cp", System.getProperty("java.class.path"),
                FrameWindowTest.class.getName()));
        cmd.addAll(List.of(args));
        final Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // Output, with stderr merged in, is read to the end before waitFor, so a full pipe cannot
        // stall the child; on a nonzero exit it becomes the assertion message.
        final String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, p.waitFor(), output);
        return output;
    }

    @Test
    void closingTheWindowEndsTheProgramWithItsSettingsSaved() throws Exception
    {
        // New preferences start the option as true; the middle run toggles it and closes the
        // window, and a third JVM must read false, which shows that closing saved it.
        assertTrue(run("print").contains("display option true"));
        run();
        assertTrue(run("print").contains("display option false"));
    }

    @Test
    void theViewerAppletFramedOpensTheFrameWithTheDrawing() throws Exception
    {
        // The host is given the file name and framed=true, with the temporary directory as base
        // URL, so walls.dxf is found there.
        final AppletHost host = new AppletHost(Map.of("file", "walls.dxf", "framed", "true"), dir.toUri().toURL());
        final DxfViewerSwing applet = new DxfViewerSwing();
        SwingUtilities.invokeAndWait(() -> host.start(applet));
        DxfFrameSwing frame = null;
        try
        {
            // The frame the applet opened is taken to be the showing DxfFrameSwing.
            for (final Frame f : Frame.getFrames())
            {
                if (f instanceof DxfFrameSwing && f.isShowing())
                {
                    frame = (DxfFrameSwing)f;
                }
            }
            shown(frame);
            assertEquals("walls.dxf", DxfFrameSwing.getTabbedSplitPane(frame).tabs.getTitleAt(0));
            final BufferedImage img = shot(currentView(frame));
            // Counts reddish pixels, with red above 150 and green and blue below 80, rather than
            // exact red; more than 100 of them must be found.
            int red = 0;
            for (int x = 0; x < img.getWidth(); x++)
            {
                for (int y = 0; y < img.getHeight(); y++)
                {
                    final Color c = new Color(img.getRGB(x, y));
                    red += c.getRed() > 150 && c.getGreen() < 80 && c.getBlue() < 80 ? 1 : 0;
                }
            }
            assertTrue(red > 100, "red line pixels " + red);
        }
        finally
        {
            if (frame != null)
            {
                frame.dispose();
            }
            // The host's own frame is disposed on the event thread, after the viewer frame.
            SwingUtilities.invokeAndWait(() -> host.getFrame().dispose());
        }
    }
}
