package unnamed;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Decodes colours written as #RRGGBB, #AARRGGBB, 0xRRGGBB, r,g,b[,a] or a Color constant name (red, DARK_GRAY).
 */
public final class ColorCodec {

    private ColorCodec() {
    }

    /** The colour, or null when the text is none of the accepted forms. */
    public static Color decode(String s) {
        if (s == null)
            return null;
        s = s.trim();
        try {
            if (s.indexOf(',') >= 0) {
                String[] p = s.split(",");
                if (p.length != 3 && p.length != 4)
                    return null;
                int[] v = new int[4];
                v[3] = 255;
                for (int i = 0; i < p.length; i++)
                    v[i] = Integer.parseInt(p[i].trim());
                return new Color(v[0], v[1], v[2], v[3]);
            }
            if (s.startsWith("#") || s.startsWith("0x") || s.startsWith("0X")) {
                String hex = s.substring(s.charAt(0) == '#' ? 1 : 2);
                long v = Long.parseLong(hex, 16);
                return hex.length() > 6 ? new Color((int) v, true) : new Color((int) v);
            }
            Field f = Color.class.getField(s);
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == Color.class)
                return (Color) f.get(null);
        } catch (NumberFormatException | ReflectiveOperationException e) {
            // not a colour: null below
        } catch (IllegalArgumentException e) {
            // a component out of 0..255
        }
        return null;
    }

}
