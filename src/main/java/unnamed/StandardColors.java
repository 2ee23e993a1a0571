package unnamed;

import java.awt.Color;

/**
 * The 256 colours of the DXF colour index, for a dark background (index 7 is white).
 */
public final class StandardColors
{
    private static final Color[] COLORS = new Color[256];

    static
    {
        int[] first = {0xffffff, 0xff0000, 0xffff00, 0x00ff00, 0x00ffff, 0x0000ff, 0xff00ff, 0xffffff, 0x808080, 0xc0c0c0};
        for (int i = 0; i < 10; i++)
            COLORS[i] = new Color(first[i]);
        // 10..249: 24 hues in steps of 15 degrees, each in 5 brightnesses, full and half saturated
        float[] value = {1f, 0.8f, 0.6f, 0.5f, 0.3f};
        for (int i = 10; i < 250; i++)
            COLORS[i] = Color.getHSBColor((i / 10 - 1) / 24f, i % 2 == 0 ? 1f : 0.5f, value[i % 10 / 2]);
        for (int i = 250; i < 256; i++)
        {
            int g = 51 + (i - 250) * 204 / 5;
            COLORS[i] = new Color(g, g, g);
        }
    }

    private StandardColors()
    {
    }

    /**
     * @param index a colour index; the sign (layer off) is ignored, and indices outside 1..255
     *              (BYBLOCK, BYLAYER) give the colour of 7
     */
    public static Color getColor(short index)
    {
        int i = Math.abs(index);
        return COLORS[i > 0 && i < 256 ? i : 7];
    }
}
