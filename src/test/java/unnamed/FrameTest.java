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
    @TempDir
    Path dir;

    private static byte[] jar(final String entry) throws IOException
    {
        final java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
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
        Files.write(served.resolve("version.txt"), "# test\nVersion: 9.1.0\nMinjvm: 1.8\n".getBytes(StandardCharsets.US_ASCII));
        final byte[] newJar = jar("new.txt");
        Files.write(served.resolve("dxfviewer-swing.jar"), newJar);
        final Path running = dir.resolve("old-dxfviewer-swing.jar");
        Files.write(running, jar("old.txt"));

        final UpdateServer server = new UpdateServer(served, 0);
        final String classPath = System.getProperty("java.class.path");
        System.setProperty("java.class.path", classPath + File.pathSeparator + running);
        System.setProperty("dxfviewer.update.url", server.getUrl());
        DxfFrameSwing.options.unattended = true;
        final DxfFrameSwing frame = new DxfFrameSwing(null, null);
        try
        {
            UpdateChecker.start(new UpdateEnvironment(frame));
            for (int i = 0; i < 100 && !Arrays.equals(newJar, Files.readAllBytes(running)); i++)
            {
                Thread.sleep(100);
            }
            assertArrayEquals(newJar, Files.readAllBytes(running));
            assertEquals(List.of("version.txt", "dxfviewer-swing.jar"), server.requests);
        }
        finally
        {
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
            final UpdateEnvironment env = new UpdateEnvironment(null);
            Files.write(served.resolve("version.txt"), "Version: 2.08\n\n# c\nMinJVM: 17.0\n".getBytes(StandardCharsets.US_ASCII));
            final VersionFetcher ok = new VersionFetcher(env);
            ok.run();
            ok.rethrowFailure();
            assertEquals("2.08", ok.getVersion());
            assertEquals("17.0", ok.getMinJvm());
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
        final UpdateEnvironment env = new UpdateEnvironment(null);
        assertTrue(env.isNewerVersion("2.07.10"));
        assertTrue(env.isNewerVersion("2.8"));
        assertFalse(env.isNewerVersion("2.7.6"));
        assertFalse(env.isNewerVersion("2.06.99"));
        assertTrue(new Version("21-ea").compareTo(new Version("17.0.2")) > 0);
    }

    @Test
    void viewSettingsFollowTheFrameSettings()
    {
        final ViewSettings view = new ViewSettings();
        final List<Object> heard = new ArrayList<>();
        final PropertyChangeListener l = (PropertyChangeEvent e) -> heard.add(e.getNewValue());
        final Color old = view.getColor();
        view.addSettingListener("View_BackgroundColor", l, false);
        try
        {
            DxfFrameSwing.setBackgroundColor(Color.red);
            assertEquals(Color.red, view.getColor());
            assertEquals(List.of(Color.red), heard);
            view.removeSettingListener("View_BackgroundColor", l, false);
            DxfFrameSwing.setBackgroundColor(Color.blue);
            assertEquals(List.of(Color.red), heard);
            DxfFrameSwing.getReduceModeSetting().choice.setSelectedItem(ReduceMode.NO_REDUCE);
            assertEquals(ReduceMode.NO_REDUCE, view.getReduceMode());
        }
        finally
        {
            DxfFrameSwing.setBackgroundColor(old);
            DxfFrameSwing.getReduceModeSetting().choice.setSelectedItem(RenderSettings.DEFAULT_REDUCE_MODE);
        }
    }

    @Test
    void framedViewerShowsEachFileInATabAndReportsAFileItCannotRead() throws Exception
    {
        final Path dxf = dir.resolve("f.dxf");
        Files.write(dxf, ("0\nSECTION\n2\nENTITIES\n0\nLINE\n8\n0\n10\n0\n20\n0\n11\n10\n21\n5\n0\nENDSEC\n0\nEOF\n")
                .getBytes(StandardCharsets.US_ASCII));
        final DxfFrameSwing frame = new DxfFrameSwing(dxf.toString(), null);
        try
        {
            final javax.swing.JTabbedPane tabs = (javax.swing.JTabbedPane)find(frame.getContentPane(), javax.swing.JTabbedPane.class);
            for (int i = 0; i < 100 && tabs.getTabCount() == 0; i++)
            {
                Thread.sleep(100);
            }
            assertEquals("f.dxf", tabs.getTitleAt(0));
            assertTrue(tabs.getComponentAt(0) instanceof ViewerPanel);
            frame.loadFile(dir.resolve("missing.dxf").toString(), true);
            javax.swing.JDialog error = null;
            for (int i = 0; i < 100 && error == null; i++)
            {
                Thread.sleep(100);
                for (final java.awt.Window w : java.awt.Window.getWindows())
                {
                    if (w instanceof javax.swing.JDialog && w.isShowing())
                    {
                        error = (javax.swing.JDialog)w;
                    }
                }
            }
            assertEquals(Messages.getString("diaError"), error.getTitle());
            error.dispose();
            assertEquals(1, tabs.getTabCount());
            assertArrayEquals(new String[]{dxf.toString(), "+" + dir.resolve("missing.dxf")}, frame.getArguments());
        }
        finally
        {
            frame.dispose();
        }
    }

    private static java.awt.Component find(final java.awt.Container c, final Class<?> type)
    {
        for (final java.awt.Component child : c.getComponents())
        {
            if (type.isInstance(child))
            {
                return child;
            }
            if (child instanceof java.awt.Container && find((java.awt.Container)child, type) != null)
            {
                return find((java.awt.Container)child, type);
            }
        }
        return null;
    }
}
