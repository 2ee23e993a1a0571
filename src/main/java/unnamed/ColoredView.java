package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Basic class for views of drawings, which handles colors based on the
 * color index and the background color.<p>
 *
 * This view also handles the visibility of a layer based on fading. This means that
 * entities on changed layers can step by step fade in or out of the drawing.
 *
 *@see LayerListener
 *@see LayerModel
 *@see ColorScheme
 */
public abstract class ColoredView extends LayerAwareView implements RenderContext {
    /*-------------------------------------------------------*\
    ||                       Attributes                      ||
    \*-------------------------------------------------------*/

    /** <code>true</code> if background is lighter. */
    boolean dark;

    /** The background color of this view. */
    public Color backgroundColor;

    /**
     * List of all brightness listeners in the form of
     * {@link BrightnessListener}.
     */
    private final List brightnessListeners = new LinkedList();

    /** The color returned for color index 256. */
    private Color byLayerColor = new Color(255, 0, 255);
    
    /** Fade time value [milliseconds]. */
    private long fadeTime = Integer.MAX_VALUE;

    /**
     * Duration of a fading [milliseconds]. Fading is only started if
     * five times the fade time (at least 20) is lower than this.
     */
    long fadeLimit = 500;

    /** The application options of this view. */
    public RenderSettings options;

    /** Color scheme of this view. */
    ColorScheme colorScheme = ColorScheme.DEFAULT;

    /** Listeners watching for changes in the settings.  */
    private final PropertyChangeListener[] settingListeners
            = new PropertyChangeListener[4];

    /** The fading color caches of the layers currently fading. */
    private Map layerColors = new HashMap();


    /*-------------------------------------------------------*\
    ||                       Constructors                    ||
    \*-------------------------------------------------------*/

    /**
     * Creates a new view with a specific layer model.
     *
     * @param layers    the layer model providing visibility information
     * @param options   the application options
     */
    public ColoredView(LayerModel layers, RenderSettings options) {
        // fadeTime starts at Integer.MAX_VALUE, so no layer fades until setFadeTime sets a small
        // value.
        super(layers);

        this.options = options;
        if (options != null) {
            // This also sets dark and calls refresh; no brightness listener can be registered yet.
            setBackgroundColor(options.getColor());

            // width is later overwritten by SkipDrawSizeListener and height by
            // SkipTextHeightListener, both with their own settings.
            width = options.getMinScale();

            height = options.getMaxScale();

            // The four listeners are kept in settingListeners, slots 0 to 3 in this order.
            options.addSettingListener
                    ("View_BackgroundColor",
                     (settingListeners[0] = new BackgroundColorListener(this)),
                     true);
            options.addSettingListener
                    ("View_SkipDrawSize",
                     (settingListeners[1] = new SkipDrawSizeListener(this)),
                     true);
            options.addSettingListener
                    ("View_SkipTextHeight",
                     (settingListeners[2] = new SkipTextHeightListener(this)),
                     true);
            options.addSettingListener
                    ("View_InvertWheel",
                     (settingListeners[3] = new InvertWheelListener(this)),
                     true);
        }
    }


    /*-------------------------------------------------------*\
    ||              Abstract canvas implementation           ||
    \*-------------------------------------------------------*/

    @Override
    public abstract Component getComponent();


    /** Determines the real color for a specific color index and an
      * object belonging to a layer.
      *@param cmp  the color index to translate
      *@param layer   the layer the entity belongs to (determines fading)
      *@return the color value */
    public final Color getColor(short cmp, DxfLAYER layer) {
        // The isEmpty check skips the lookup when nothing fades; a fading layer gets blended
        // colors, all others the plain ones.
        FadedLayerColors x;
        return !layerColors.isEmpty()
                && (x = (FadedLayerColors)layerColors.get(layer)) != null
               ? x.getColor(cmp) : getColor(cmp);
    }


    /** Returns the color for a specific color index in this view without
      * regard to fading.
      *@param cmp  the color index to translate
      *@return the color value */
    protected final Color getColor(short cmp) {
        // 256 always gives byLayerColor, (255, 0, 255), whatever the background.
        if (cmp == 256)
            return byLayerColor;
        // dark is true for a bright background (luminance above 0.5), which selects the alternate
        // palette.
        if (dark) {
            return AlternateColors.getColor(cmp);
        }
        return StandardColors.getColor(cmp);
    }


    /**
     * Returns the color scheme of this view.
     *
     * @return the color scheme
     */
    public final ColorScheme getColorScheme() {
        return colorScheme;
    }


    /** The state of this view to save and load (3D views); restored when the controller is made anew. */
    ViewInfo viewState;

    public final ViewInfo getViewInfo() {
        if (viewState == null) viewState = new ViewInfo(this);
        return viewState;
    }


    /** Returns the wheel zoom of this view's controller. */
    public abstract WheelZoomListener getWheelControl();


    /** Returns the background color of this view.
      * @return the background color of the current drawing */
    public final Color getBackgroundColor() {
        return backgroundColor;
    }



    /*-------------------------------------------------------*\
    ||               Brightness view relations               ||
    \*-------------------------------------------------------*/

    /** Sets the background color of this view. <code>null</code> or an
      * unchanged color is ignored. */
    public final void setBackgroundColor(Color bgColor) {
        // The equals check avoids listener calls and redraws when the same color is set again.
        if (bgColor != null && !bgColor.equals(this.backgroundColor)) {
            // A luminance of exactly 0.5 counts as not dark.
            this.dark = (AppParameters.luminance(bgColor) > 0.5f);
            this.backgroundColor = bgColor;

            final boolean dark = this.dark;

            // Listeners are told before the redraw, so they can adjust before the view repaints.
            for (Iterator li = brightnessListeners.iterator(); li.hasNext(); ) {
                ((BrightnessListener)li.next()).onBrightnessChange(dark);
            }

            refresh();
        }
    }


    /*-------------------------------------------------------*\
    ||               Brightness listening method             ||
    \*-------------------------------------------------------*/

    /** Adds a listener, that listens for changes of the background
      * brightness of this view. A listener already added is ignored.
      *@param l  the listener to add */
    public final void addBrightnessListener(BrightnessListener l) {
        if (!brightnessListeners.contains(l)) {
            brightnessListeners.add(l);
        }
    }


    /*-------------------------------------------------------*\
    ||                       Layer listener                  ||
    \*-------------------------------------------------------*/

    /** Informs this view that the visibility of a layer has changed.
      * If fading is active, the layer is faded in or out.
      *@param layer      the changed layer
      *@param visible    if the layer is visible or not */
    @Override
    public final void onLayerChanged(DxfLAYER layer, boolean visible) {
        // A fade time below 20 is raised to 20.
        long ft = fadeTime;
        if (ft < 20) ft = 20;

        // With the default limit 500, fadeTime 50 gives 250 and fades, 100 gives 500 and does not;
        // Integer.MAX_VALUE never fades and cannot overflow as a long.
        if (ft * 5 < fadeLimit) {
            // A layer already fading keeps its elapsed time instead of restarting at 0.
            FadedLayerColors meanwhileFading,
                faded = ((meanwhileFading = (FadedLayerColors)
                        layerColors.get(layer)) == null
                    ? new FadedLayerColors(this, layer, visible)
                    : new FadedLayerColors(this, layer, visible,
                                               meanwhileFading.elapsed));
            // Replaces any earlier entry, so each layer has at most one fading.
            layerColors.put(layer, faded);
        }

        // Redraws whether or not a fading started.
        refresh();
    }


    /** Sets the fade time and advances all running fadings, removing
      * those which are finished. */
    public final void setFadeTime(long fadingTime) {
        this.fadeTime = fadingTime;
        if (!layerColors.isEmpty()) {
            // Each call advances every fading by fadingTime plus at least 5: fadingTime 10 adds
            // 20, fadingTime 2 adds 7.
            final long elapsedIncrement = fadingTime + Math.max(5, fadingTime);
            // Iterating over a copy lets finished fadings be removed from layerColors inside the
            // loop.
            for (Iterator fi = new ArrayList(layerColors.values()).iterator();
                 fi.hasNext(); ) {
                FadedLayerColors x = (FadedLayerColors)fi.next();
                // The compound assignment narrows the long sum to int.
                x.elapsed += elapsedIncrement;
                // Once elapsed reaches fadeLimit the entry is dropped and the layer is drawn with
                // its normal colors again, or not at all if hidden in the model.
                if (x.elapsed >= x.view.fadeLimit) layerColors.remove(x.layer);
                else x.updateFraction();
            }
            refresh();
        }
    }


    /*-------------------------------------------------------*\
    ||           Miscs methods for visibility states         ||
    \*-------------------------------------------------------*/

    /** A layer is visible if it is currently fading or visible in the
      * layer model. */
    @Override
    public final boolean isVisible(DxfLAYER layer) {
        // A layer fading out still counts as visible so it can be drawn while it fades.
        if (layerColors.containsKey(layer)
            || super.isVisible(layer)) {
            return true;
        }
        return false;
    }

    /** Puts an image of the view (as drawn, without overlays) on the system clipboard. */
    public final void copyToClipboard() {
        java.awt.Toolkit.getDefaultToolkit().getSystemClipboard()
            .setContents(new ImageSelection(getViewTransform().createImage(0)), null);
    }
}
