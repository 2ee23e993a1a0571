package unnamed;

import static org.junit.jupiter.api.Assertions.fail;

import de.torrino.dxf.applet.DxfApplet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import stubs.AppletHost;

/**
 * The GUI-description applet started through the applet host stand-in, as a page starts it, with
 * what its tests look at: the view, its pixels, the error dialogs.
 */
final class AppletRun implements AutoCloseable {

    final DxfApplet applet = new DxfApplet();
    final AppletHost host;

    /**
     * Starts the applet with the document base dir and name=value parameters; the files have loaded
     * on return, or an error dialog shows.
     */
    AppletRun(Path dir, String... params) throws Exception {
        Map<String, String> p = new LinkedHashMap<>(Map.of("width", "800", "height", "600"));
        for (String param : params)
            p.put(param.substring(0, param.indexOf('=')), param.substring(param.indexOf('=') + 1));
        host = new AppletHost(p, dir.toUri().toURL());
        // not waited for: an error dialog during init() would wait for this thread
        SwingUtilities.invokeLater(() -> host.start(applet));
        for (int i = 0; i < 200 && !host.getFrame().isShowing() && dialog() == null; i++)
            Thread.sleep(50);
        settle();
    }

    private static JDialog dialog() {
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing())
                return (JDialog) w;
        return null;
    }

    /** Lets the event thread run what is queued (the loads, repaints). */
    static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            SwingUtilities.invokeAndWait(() -> { });
            Thread.sleep(100);
        }
    }

    ColoredView view() {
        return DxfApplet.getViewPanel(applet);
    }

    /** The view as it is painted (the drawing and the overlays). */
    BufferedImage viewImage() throws Exception {
        Component c = view().getViewTransform().getComponent();
        BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            Graphics2D g = img.createGraphics();
            c.paint(g);
            g.dispose();
        });
        return img;
    }

    static int count(BufferedImage img, Predicate<Integer> rgb) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++)
            for (int x = 0; x < img.getWidth(); x++)
                if (rgb.test(img.getRGB(x, y)))
                    n++;
        return n;
    }

    static boolean red(int rgb) {
        int r = rgb >> 16 & 255, g = rgb >> 8 & 255, b = rgb & 255;
        return r > 150 && g < 80 && b < 80;
    }

    /** The message of the error dialog that shows within a few seconds; the dialog is closed. */
    static String dialogMessage() throws Exception {
        for (int i = 0; i < 100; i++) {
            JDialog w = dialog();
            JOptionPane pane = w == null ? null : find(w, JOptionPane.class);
            if (pane != null) {
                String text = String.valueOf(pane.getMessage());
                SwingUtilities.invokeAndWait(w::dispose);
                return text;
            }
            Thread.sleep(50);
        }
        return fail("no error dialog");
    }

    static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k))
                return type.cast(k);
            if (k instanceof Container) {
                T found = find((Container) k, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * A plan: red WALLS around (0,0)-(100,60) with a wall at x=50, the TEXTs KITCHEN (twice) and
     * HALL on the green layer TEXT.
     */
    static void plan(Path file) throws Exception {
        DxfTestFile f = new DxfTestFile().section("TABLES").add(0, "TABLE", 2, "LAYER", 70, 3,
                0, "LAYER", 2, "0", 70, 0, 62, 7, 6, "CONTINUOUS",
                0, "LAYER", 2, "WALLS", 70, 0, 62, 1, 6, "CONTINUOUS",
                0, "LAYER", 2, "TEXT", 70, 0, 62, 3, 6, "CONTINUOUS", 0, "ENDTAB").endsec().section("ENTITIES");
        double[][] walls = {{0, 0, 100, 0}, {100, 0, 100, 60}, {100, 60, 0, 60}, {0, 60, 0, 0}, {50, 0, 50, 60}};
        for (double[] w : walls)
            f.add(0, "LINE", 8, "WALLS", 10, w[0], 20, w[1], 30, 0.0, 11, w[2], 21, w[3], 31, 0.0);
        f.add(0, "TEXT", 8, "TEXT", 10, 10.0, 20, 30.0, 30, 0.0, 40, 5.0, 1, "KITCHEN")
                .add(0, "TEXT", 8, "TEXT", 10, 60.0, 20, 30.0, 30, 0.0, 40, 5.0, 1, "KITCHEN")
                .add(0, "TEXT", 8, "TEXT", 10, 60.0, 20, 10.0, 30, 0.0, 40, 4.0, 1, "HALL");
        Files.write(file, f.endsec().add(0, "EOF").ascii(StandardCharsets.US_ASCII));
    }

    /**
     * Closes the page: the applet stops and is destroyed; other windows it opened are closed. The
     * applet in its page stays the current applet after destroy(), which the next tests' files must
     * not be read through.
     */
    @Override
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            host.getFrame().dispose();
            for (Window w : Window.getWindows())
                w.dispose();
        });
        if (AppParameters.getCurrentApplet() == applet)
            AppParameters.setCurrentApplet(null);
    }
}
