package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;

/**
 * Container class for a layer which is fading in or out. It caches
 * the colors blended with the background color for the current state
 * of the fading.
 */
final class FadedLayerColors {
    /*-------------------------------------------------------*\
    ||                       Attributes                      ||
    \*-------------------------------------------------------*/

    /** The view this fading belongs to. */
    final ColoredView view;
    
    /** The layer for which the colors are stored. */
    final DxfLAYER layer;

    /** Whether it is fading in or out. */
    private final boolean fadeIn;

    /** The elapsed time of this fading. */
    int elapsed;

    /**
     * The fraction of this cache, which is in the range [0, 1]. If 0, every
     * color drawn for the referring component is absolute background color. If
     * 1, the coloring of this item is not altered.
     */
    private float fraction;


    /**
     * Blended colors by color index; grows on demand, and null entries are not computed yet.
     */
    private Color[] colorCache;


    /*-------------------------------------------------------*\
    ||                         Constructors                  ||
    \*-------------------------------------------------------*/

    public FadedLayerColors(ColoredView view, DxfLAYER layer,
                            boolean fadeIn) {
        this.view = view;
        this.elapsed = 0;
        this.layer = layer;
        this.fadeIn = fadeIn;
        updateFraction();
    }

    /**
     * Continues a fading in progress; elapsed carries over its time.
     */
    public FadedLayerColors(ColoredView view, DxfLAYER layer,
                            boolean fadeIn, int elapsed) {
        this.view = view;
        this.elapsed = 0;
        this.layer = layer;
        this.fadeIn = fadeIn;
        this.elapsed = elapsed;
        updateFraction();
    }


    /** Updates the value of the fraction due to the current value of
      * {@link #elapsed} and the fade limit of the view, and recalculates
      * the cached colors. */
    void updateFraction() {
        if (fadeIn) {
            // Fading in, fraction rises: with fadeLimit 500 and elapsed 125 it is 0.25; the min
            // keeps it at most 1.
            fraction = (float)(Math.min(elapsed, view.fadeLimit))
                    / view.fadeLimit;
        } else {
            // Fading out, fraction falls: elapsed 125 gives (500 - 125) / 500 = 0.75.
            fraction = (float)(view.fadeLimit
                    - Math.min(elapsed, view.fadeLimit)) / view.fadeLimit;
        }

        // Only entries already computed are refreshed; null ones are filled on demand by getColor.
        if (colorCache != null) {
            final Color bgc = view.backgroundColor;
            final float fo = 1 - fraction;
            for (int i = 0; i < colorCache.length; ++i) {
                if (colorCache[i] == null) continue;
                final Color color = view.getColor((short)i);
                // Linear blend, truncated: fraction 0.25, red 200 on a red 0 background gives 50.
                colorCache[i] = new Color(
                    (int)(color.getRed() * fraction + bgc.getRed() * fo),
                    (int)(color.getGreen() * fraction + bgc.getGreen() * fo),
                    (int)(color.getBlue() * fraction + bgc.getBlue() * fo));
            }
        }
    }


    public final Color getColor(short cmp) {
        // Negative indices skip the cache and the fading and get the plain color.
        if (cmp < 0) return view.getColor(cmp);

        if (colorCache == null || cmp >= colorCache.length) {
            Color[] newColorCache
                    = new Color[Math.max(Math.min(256, 2 * (cmp + 1)), cmp + 1)];
            // Colors computed so far are kept when the cache grows.
            if (colorCache != null) System.arraycopy
                    (colorCache, 0, newColorCache, 0, colorCache.length);
            colorCache = newColorCache;
        }
        if (colorCache[cmp] == null) {
            final Color color = view.getColor(cmp);
            final Color bgc = view.backgroundColor;
            final float fo = 1 - fraction;
            colorCache[cmp] = new Color(
                (int)(color.getRed() * fraction + bgc.getRed() * fo),
                (int)(color.getGreen() * fraction + bgc.getGreen() * fo),
                (int)(color.getBlue() * fraction + bgc.getBlue() * fo));
        }
        return colorCache[cmp];
    }

}
