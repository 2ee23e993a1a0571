package unnamed;

import java.awt.Color;

/**
 * The colours of the DXF colour index for a bright background: index 7 (and what falls back to
 * it) is black, the others are those of {@link StandardColors}.
 */
public final class AlternateColors
{
    private AlternateColors()
    {
    }

    public static Color getColor(short index)
    {
        int i = Math.abs(index);
        return i > 0 && i < 256 && i != 7 ? StandardColors.getColor(index) : Color.BLACK;
    }
}
