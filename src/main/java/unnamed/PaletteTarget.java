package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

/**
 * A draw target without a view: colour index palette for a dark or a bright background, layers
 * shown as their own visibility says. Colour 256 (BYLAYER) takes the layer's colour.
 */
public final class PaletteTarget implements DrawTarget
{
    /**
     * For a dark background; used to collect bounds and as the default target.
     */
    public static final PaletteTarget BOUNDS = new PaletteTarget(false);
    public static final PaletteTarget DRAW_TARGET = BOUNDS;
    /**
     * For a bright background.
     */
    public static final PaletteTarget ALTERNATE = new PaletteTarget(true);

    private final boolean bright;

    public PaletteTarget(boolean brightBackground)
    {
        bright = brightBackground;
    }

    public Color getColor(short colorIndex, DxfLAYER layer)
    {
        return bright ? AlternateColors.getColor(colorIndex) : StandardColors.getColor(colorIndex);
    }

    public boolean isVisible(DxfLAYER layer)
    {
        return layer == null || layer.isVisible();
    }
}
