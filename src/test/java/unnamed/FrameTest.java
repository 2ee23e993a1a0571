/*
 * Drives the desktop frame end to end. It covers an update check that fetches a version
 * description and a jar from a local update server and overwrites a jar on the class path, parsing
 * of that description and version ordering, view settings that follow the frame's static settings,
 * loading several drawings into tabs (including a joined file and a failed load), and opening a
 * shape font file as blocks. All tests share a fresh JUnit temporary directory for drawings and
 * served files. Any test that changes a system property or a static frame setting puts it back in
 * a finally block, so later tests see the defaults. Background work is awaited by polling every
 * 100 ms for about ten seconds.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.UpdateServer;

/** The desktop frame and its update check, run against the update server stand-in (stubs/UpdateServer). */
class FrameTest
{
    /**
     * Holds the served files, the jar treated as the running one, and the drawings; it is empty at
     * the start of each test.
     */
    @TempDir
    Path dir;

    /**
     * Builds an in-memory jar with one entry holding a single byte, so jars made with different
     * entry names differ byte for byte, which is what the update test compares.
     */
    private static byte[] jar(final String entry) throws IOException
    {
        final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // Closing the stream before taking the bytes writes the jar's central directory; reading
        // the buffer inside the try would give an incomplete archive.
        try (JarOutputStream out = new JarOutputStream(bytes))
        {
            out.putNextEntry(new JarEntry(entry));
            out.write(1);
        }
        return bytes.toByteArray();
    }

    @Test
    void updateCheckReplacesTheClasspathJarWithTheNewerOne() throws Exception
    {
        final Path served = Files.createDirectory(dir.resolve("server"));
        // The leading '#' line must be skipped as a comment, and 9.1.0 has to compare as newer
        // than the running program for the replacement below to happen.
        Files.write(served.resolve("version.txt"), "# test\nVersion: 9.1.0\nMinjvm: 1.8\n".getBytes(StandardCharsets.US_ASCII));
        final byte[] newJar = jar("new.txt");
        Files.write(served.resolve("dxfviewer-swing.jar"), newJar);
        // Appending this jar to the class path is how the checker finds its own jar; the test
        // expects exactly this file to be overwritten with the served one.
        final Path running = dir.resolve("old-dxfviewer-swing.jar");
        Files.write(running, jar("old.txt"));

        // Port 0 is passed so no fixed port is needed; the URL the checker uses comes from getUrl.
        final UpdateServer server = new UpdateServer(served, 0);
        final String classPath = System.getProperty("java.class.path");
        System.setProperty("java.class.path", classPath + File.pathSeparator + running);
        System.setProperty("dxfviewer.update.url", server.getUrl());
        // Nobody answers dialogs during the test, so unattended mode is switched on; options is
        // static, so it is reset in the finally block.
        DxfFrameSwing.options.unattended = true;
        final DxfFrameSwing frame = new DxfFrameSwing(null, null);
        try
        {
            UpdateChecker.start(new UpdateEnvironment(frame));
            // Polls up to 100 times 100 ms, because the replacement finishes after start has
            // returned.
            for (int i = 0; i < 100 && !Arrays.equals(newJar, Files.readAllBytes(running)); i++)
            {
                Thread.sleep(100);
            }
            assertArrayEquals(newJar, Files.readAllBytes(running));
            // The request log shows the order the checker keeps: the description first, then the
            // jar, and no other request.
            assertEquals(List.of("version.txt", "dxfviewer-swing.jar"), server.requests);
        }
        finally
        {
            // Restores the class path and the URL property, so later tests and frames do not see
            // the server, which is stopped last.
            System.setProperty("java.class.path", classPath);
            System.clearProperty("dxfviewer.update.url");
            DxfFrameSwing.options.unattended = false;
            frame.dispose();
            server.stop();
        }
    }

    @Test
    void versionDescriptionAndVersionOrder() throws Exception
    {
        final Path served = Files.createDirectory(dir.resolve("server"));
        final UpdateServer server = new UpdateServer(served, 0);
        System.setProperty("dxfviewer.update.url", server.getUrl());
        try
        {
            // A null frame is enough for fetching and comparing versions.
            final UpdateEnvironment env = new UpdateEnvironment(null);
            // The empty line and the '#' line between the two entries must not break parsing.
            Files.write(served.resolve("version.txt"), "Version: 2.08\n\n# c\nMinJVM: 17.0\n".getBytes(StandardCharsets.US_ASCII));
            final VersionFetcher ok = new VersionFetcher(env);
            // Calling run directly makes the fetch synchronous; a failure is kept by the fetcher
            // and only surfaces when rethrowFailure is called.
            ok.run();
            ok.rethrowFailure();
            assertEquals("2.08", ok.getVersion());
            assertEquals("17.0", ok.getMinJvm());
            // Three descriptions that must be rejected with an IOException: an unknown key, a line
            // without a colon, and no Version line at all.
            for (final String bad : new String[]{"Version: 3\nColor: red\n", "Version 3\n", "# only a comment\n"})
            {
                Files.write(served.resolve("version.txt"), bad.getBytes(StandardCharsets.US_ASCII));
                final VersionFetcher f = new VersionFetcher(env);
                f.run();
                assertThrows(IOException.class, f::rethrowFailure, bad);
            }
        }
        finally
        {
            System.clearProperty("dxfviewer.update.url");
            server.stop();
        }
        // Parts are compared as numbers, so leading zeros do not count: 2.8 is newer than the
        // running version because 8 > 7 after 2, and 2.06.99 is older because 6 < 7. Together the
        // four cases only hold if the running version is at least 2.7.6 and below 2.7.10.
        final UpdateEnvironment env = new UpdateEnvironment(null);
        assertTrue(env.isNewerVersion("2.07.10"));
        assertTrue(env.isNewerVersion("2.8"));
        assertFalse(env.isNewerVersion("2.7.6"));
        assertFalse(env.isNewerVersion("2.06.99"));
        // A '-ea' suffix does not stop the numeric comparison: 21 > 17 decides on the first part.
        assertTrue(new Version("21-ea").compareTo(new Version("17.0.2")) > 0);
    }

    @Test
    void viewSettingsFollowTheFrameSettings()
    {
        final ViewSettings view = new ViewSettings();
        final List<Object> heard = new ArrayList<>();
        // Records each new value, so the test can see exactly which changes reached the listener
        // and how many.
        final PropertyChangeListener l = (PropertyChangeEvent e) -> heard.add(e.getNewValue());
        final Color old = view.getColor();
        view.addSettingListener("View_BackgroundColor", l, false);
        try
        {
            // A change made through the frame's static setter must reach both the view's value and
            // its listener.
            DxfFrameSwing.setBackgroundColor(Color.red);
            assertEquals(Color.red, view.getColor());
            assertEquals(List.of(Color.red), heard);
            // After removal, the blue change must not be heard, so the list stays at the single
            // red entry.
            view.removeSettingListener("View_BackgroundColor", l, false);
            DxfFrameSwing.setBackgroundColor(Color.blue);
            assertEquals(List.of(Color.red), heard);
            // The reduce mode is changed through the setting's combo box, as a user would change
            // it.
            DxfFrameSwing.getReduceModeSetting().choice.setSelectedItem(ReduceMode.NO_REDUCE);
            assertEquals(ReduceMode.NO_REDUCE, view.getReduceMode());
        }
        finally
        {
            // Both settings are static, so they are put back to the colour and mode in force
            // before the test.
            DxfFrameSwing.setBackgroundColor(old);
            DxfFrameSwing.getReduceModeSetting().choice.setSelectedItem(RenderSettings.DEFAULT_REDUCE_MODE);
        }
    }

    /** A drawing with one line on a layer of the given name. */
    private Path drawing(final String name, final String layer) throws IOException
    {
        // A minimal DXF file: a layer table with one layer in colour 1 and the CONTINUOUS
        // linetype, and one LINE from (0,0,0) to (10,5,0) on that layer, so each file adds one
        // layer holding one entity.
        return Files.write(dir.resolve(name), new DxfTestFile().section("TABLES")
                .add(0, "TABLE", 2, "LAYER", 70, 1, 0, "LAYER", 2, layer, 70, 0, 62, 1, 6, "CONTINUOUS", 0, "ENDTAB").endsec()
                .section("ENTITIES").add(0, "LINE", 8, layer, 10, 0.0, 20, 0.0, 30, 0.0, 11, 10.0, 21, 5.0, 31, 0.0).endsec()
                .add(0, "EOF").ascii(StandardCharsets.US_ASCII));
    }

    /**
     * Polls for about ten seconds; the final assert fails the test if the condition is still
     * false, instead of waiting forever.
     */
    private static void waitFor(final java.util.function.BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Walks the component tree depth first; a match that is also a container is searched too, so
     * nested matches follow their parent in the list.
     */
    private static <T> List<T> all(final java.awt.Container c, final Class<T> type)
    {
        final List<T> found = new ArrayList<>();
        for (final java.awt.Component k : c.getComponents())
        {
            if (type.isInstance(k))
            {
                found.add(type.cast(k));
            }
            if (k instanceof java.awt.Container)
            {
                found.addAll(all((java.awt.Container)k, type));
            }
        }
        return found;
    }

    /** The rows of a layer list. */
    private static List<String> listed(final LayerListPanel panel)
    {
        // The first JList found inside the panel is taken as the layer list.
        @SuppressWarnings("unchecked")
        final javax.swing.JList<Object> list = all(panel, javax.swing.JList.class).get(0);
        final List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++)
        {
            // Rows are read through the list's cell renderer, so they carry the text a user sees,
            // such as "   A (1)", rather than the model object.
            final java.awt.Component c = list.getCellRenderer().getListCellRendererComponent(list,
                    list.getModel().getElementAt(i), i, false, false);
            // The renderer may return a label or a button such as a check box; both expose their
            // text through getText.
            rows.add(c instanceof javax.swing.JLabel ? ((javax.swing.JLabel)c).getText() : ((javax.swing.AbstractButton)c).getText());
        }
        return rows;
    }

    @Test
    void filesOpenInTabsAPlusFileJoinsTheCurrentTabAndAFailedTabGoesOnOkay() throws Exception
    {
        final DxfFrameSwing frame = new DxfFrameSwing(null, null);
        try
        {
            final TabbedSplitPane tsp = DxfFrameSwing.getTabbedSplitPane(frame);
            // Loading with false opens a new tab, and loading with true adds the file to the
            // current tab. So these three loads give two tabs, the second holding b.dxf and c.dxf.
            frame.load(drawing("a.dxf", "A").toString(), false);
            frame.load(drawing("b.dxf", "B").toString(), false);
            frame.load(drawing("c.dxf", "C").toString(), true);
            // Two layer groups in the current view show that c.dxf has joined b.dxf's tab.
            waitFor(() -> tsp.tabs.getTabCount() == 2 && tsp.tabs.getCurrentView() != null
                    && tsp.tabs.getCurrentView().getLayerModel().getNames().length == 2);
            assertEquals("a.dxf", tsp.tabs.getTitleAt(0));
            assertEquals("b.dxf", tsp.tabs.getTitleAt(1));
            // the current tab shows both drawings' layers, and so does the layer tab
            final List<String> layers = new ArrayList<>();
            for (final String group : tsp.tabs.getCurrentView().getLayerModel().getNames())
            {
                for (final de.torrino.dxf.file.DxfLAYER l : tsp.tabs.getCurrentView().getLayerModel().getLayers(group))
                {
                    layers.add(l.name);
                }
            }
            assertTrue(layers.containsAll(List.of("B", "C")), layers.toString());
            // the side tabs follow the tab: the layer list, and the views tab applies a preset to the tab's view
            javax.swing.SwingUtilities.invokeAndWait(() -> tsp.tabs.setSelectedIndex(0));
            // Tab 0 holds only a.dxf, so its list must show layer A with its one entity and no row
            // for B.
            assertTrue(listed(tsp.tabLayer).contains("   A (1)") && !listed(tsp.tabLayer).contains("   B (1)"), listed(tsp.tabLayer).toString());
            // The second side tab holds the view presets, and its first list is the preset list,
            // in which index 1 is expected to be "Bottom".
            final javax.swing.JList<?> presets = (javax.swing.JList<?>)all((java.awt.Container)
                    ((javax.swing.JTabbedPane)tsp.getRightComponent()).getComponentAt(1), javax.swing.JList.class).get(0);
            final ViewOwner host = (ViewOwner)((AbstractView)tsp.tabs.getCurrentView()).getDrawing();
            // The rotation from before the preset is kept to show that selecting the preset really
            // turned the tab's view.
            final Quaternion top = host.getRotation();
            javax.swing.SwingUtilities.invokeAndWait(() -> presets.setSelectedIndex(1));
            assertEquals("Bottom", ((NamedPattern)presets.getSelectedValue()).getName());
            assertTrue(!top.equals(host.getRotation()), "turned to the bottom view");
            javax.swing.SwingUtilities.invokeAndWait(() -> tsp.tabs.setSelectedIndex(1));
            assertTrue(listed(tsp.tabLayer).containsAll(List.of("   B (1)", "   C (1)")), listed(tsp.tabLayer).toString());
            final String missing = dir.resolve("missing.dxf").toString();
            // A missing file still opens a third tab, which ends in failure; its OK action is
            // enabled once loading has stopped.
            frame.load(missing, false);
            final ModelLoadPanel failed = (ModelLoadPanel)tsp.tabs.getComponentAt(2);
            waitFor(() -> failed.okAction.isEnabled());
            // The failure opens an error dialog; it is checked by its title and disposed, so it
            // does not stay open for later tests.
            for (final java.awt.Window w : java.awt.Window.getWindows())
            {
                if (w instanceof javax.swing.JDialog && w.isShowing())
                {
                    assertEquals(Messages.getString("diaError"), ((javax.swing.JDialog)w).getTitle());
                    w.dispose();
                }
            }
            assertEquals(null, failed.getModelView());
            // OK on the failed tab removes that tab, leaving the two drawing tabs.
            failed.okAction.actionPerformed(null);
            assertEquals(2, tsp.tabs.getTabCount());
            // getArguments keeps every file the frame was asked to open, in order, including the
            // missing one; "+" marks the file that was joined to the current tab.
            assertArrayEquals(new String[]{dir.resolve("a.dxf").toString(), dir.resolve("b.dxf").toString(),
                    "+" + dir.resolve("c.dxf"), missing}, frame.getArguments());
        }
        finally
        {
            frame.dispose();
        }
    }

    @Test
    void aShapeFileOpensAsABlockAndAnInsertAShape() throws Exception
    {
        // A shape font holding shapes with codes 65 and 66, the second given as its raw bytes;
        // opening it must give one insert per shape, each pointing at a non-empty block.
        final Path shx = Files.write(dir.resolve("font.shx"), de.torrino.dxf.fonts.FontsTest.shx(
                65, de.torrino.dxf.fonts.FontsTest.SHAPE_A, 66, new int[]{0x01, 0x84, 0x02, 0x8c, 0x00}));
        // The file path given to the constructor is opened without a load call.
        final DxfFrameSwing frame = new DxfFrameSwing(shx.toString(), null);
        try
        {
            final TabbedSplitPane tsp = DxfFrameSwing.getTabbedSplitPane(frame);
            waitFor(() -> tsp.tabs.getCurrentView() != null);
            // The document is reached through the view's owner and the bounds of its first
            // drawing.
            final DxfDocument doc = ((ModelBounds)((ViewOwner)((AbstractView)tsp.tabs.getCurrentView()).getDrawing())
                    .getDrawings().iterator().next()).document;
            final List<String> inserted = new ArrayList<>();
            for (final Object e : doc.getEntitySection().getModelSpace().getEntities())
            {
                // Every model-space entity is cast to an insert, so an entity of any other type
                // fails the test.
                inserted.add(((de.torrino.dxf.file.DxfINSERT)e).getBlockName());
            }
            assertEquals(2, inserted.size());
            for (final String block : inserted)
            {
                assertTrue(doc.getBlock(block).getEntities().size() > 0, block);
            }
        }
        finally
        {
            frame.dispose();
        }
    }
}
