package unnamed;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import javax.swing.Icon;

/**
 * Parameters of the program: a parameter of the running applet comes first, then a system property,
 * then the caller's default. Also resources and small utilities.
 */
public final class AppParameters
{
    private static Applet currentApplet;

    private AppParameters()
    {
    }

    /** Registers the running applet whose parameters come first; null unregisters it. */
    public static void setCurrentApplet(Applet applet)
    {
        currentApplet = applet;
    }

    public static Applet getCurrentApplet()
    {
        return currentApplet;
    }

    public static boolean isApplet()
    {
        return currentApplet != null;
    }

    private static String lookup(String name)
    {
        if (currentApplet != null) {
            String value = currentApplet.getParameter(name);
            if (value != null) {
                return value;
            }
        }
        try {
            return System.getProperty(name);
        } catch (SecurityException e) {
            return null;
        }
    }

    public static String getString(String name, String dflt)
    {
        String value = lookup(name);
        return value == null ? dflt : value;
    }

    public static boolean getBoolean(String name, boolean dflt)
    {
        return get(name, dflt, Boolean::parseBoolean);
    }

    public static int getInt(String name, int dflt)
    {
        return get(name, dflt, Integer::parseInt);
    }

    public static float getFloat(String name, float dflt)
    {
        return (float) getDouble(name, dflt);
    }

    public static double getDouble(String name, double dflt)
    {
        return get(name, dflt, Double::parseDouble);
    }

    /** A colour given as a number such as #ff8000 or 0xff8000. */
    public static Color getColor(String name, Color dflt)
    {
        return get(name, dflt, Color::decode);
    }

    /** The parameter's trimmed text converted, or the default if it is missing or not a number. */
    private static <T> T get(String name, T dflt, Function<String, T> convert)
    {
        String value = lookup(name);
        try {
            return value == null ? dflt : convert.apply(value.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** Whether the program runs in a sandbox that forbids access to local files. */
    public static boolean isRestricted()
    {
        @SuppressWarnings("removal")
        SecurityManager sm = System.getSecurityManager();
        if (sm == null) {
            return false;
        }
        try {
            sm.checkRead(System.getProperty("user.home"));
            return false;
        } catch (SecurityException e) {
            return true;
        }
    }

    public static boolean isWindows()
    {
        return System.getProperty("os.name", "").startsWith("Windows");
    }

    /** The system properties, sorted by name. */
    public static Iterable<SystemProperty> getSystemProperties()
    {
        List<SystemProperty> result = new ArrayList<SystemProperty>();
        for (Map.Entry<Object, Object> e : new TreeMap<Object, Object>(System.getProperties()).entrySet()) {
            result.add(new SystemProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue())));
        }
        return result;
    }

    public static List toList(Object[] array)
    {
        return array == null ? new ArrayList() : new ArrayList(Arrays.asList(array));
    }

    /** Makes a key whose parts are separated by NUL characters printable. */
    public static String toPrintable(String key)
    {
        return key.replace((char) 0, File.pathSeparatorChar);
    }

    /** The relative luminance of a colour, from 0 (black) to 1 (white). */
    public static float luminance(Color c)
    {
        return (0.299f * c.getRed() + 0.587f * c.getGreen() + 0.114f * c.getBlue()) / 255f;
    }

    public static BufferedImage createBuffer(int width, int height)
    {
        return new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_ARGB);
    }

    /**
     * A cursor showing the icon and the label in the given colour, with its hot spot in the middle;
     * the fallback where the platform has no custom cursors.
     */
    public static Cursor createCursor(Icon icon, Color color, String label, Cursor fallback)
    {
        Toolkit tk = Toolkit.getDefaultToolkit();
        Dimension size = tk.getBestCursorSize(32, 32);
        if (icon == null || size.width <= 0 || size.height <= 0) {
            return fallback;
        }
        BufferedImage image = createBuffer(size.width, size.height);
        Graphics2D g = image.createGraphics();
        icon.paintIcon(null, g, 0, 0);
        if (label != null) {
            g.setColor(color);
            g.drawString(label, 0, size.height - 2);
        }
        g.dispose();
        return tk.createCustomCursor(image, new Point(size.width / 2, size.height / 2), label);
    }

    /** A resource of the class path, given by its absolute path. */
    public static URL getResource(String path)
    {
        return AppParameters.class.getResource(path.startsWith("/") ? path : "/" + path);
    }
}
