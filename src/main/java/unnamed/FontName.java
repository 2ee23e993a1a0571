package unnamed;

import java.awt.Font;

/**
 * A font name in the form "Family-STYLE-size" (as Font.decode takes it); style and size are
 * optional. Other names, such as "arial.ttf" or "Arial-BoldMT", stay whole in name.
 */
public class FontName {
    public String name;
    public int style = Font.PLAIN;
    /** The size, or null if the name gives none. */
    public Float size;

    public FontName(final String fontName) {
        String n = fontName;
        int i = n.lastIndexOf('-');
        if (i > 0) {
            try {
                size = Float.valueOf(n.substring(i + 1));
                n = n.substring(0, i);
                i = n.lastIndexOf('-');
            }
            catch (NumberFormatException e) {
                // no size
            }
        }
        if (i > 0) {
            final int s = styleOf(n.substring(i + 1));
            if (s >= 0) {
                style = s;
                n = n.substring(0, i);
            }
        }
        name = n;
    }

    private static int styleOf(final String s) {
        final String u = s.toUpperCase();
        if (u.equals("PLAIN")) return Font.PLAIN;
        if (u.equals("BOLD")) return Font.BOLD;
        if (u.equals("ITALIC")) return Font.ITALIC;
        if (u.equals("BOLDITALIC")) return Font.BOLD | Font.ITALIC;
        return -1;
    }
}
