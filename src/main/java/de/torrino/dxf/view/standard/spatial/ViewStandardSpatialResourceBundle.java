/*
 * English display names of the ten view orientation presets: six sides and four isometric corners.
 * They are served as a list resource bundle keyed by action name.
 */
package de.torrino.dxf.view.standard.spatial;

import java.util.ListResourceBundle;

/**
 * English names of the view orientation presets.
 */
public class ViewStandardSpatialResourceBundle extends ListResourceBundle
{
    /**
     * Only a -NAME[ACTION] entry exists for each preset, so no tooltip text is found here.
     */
    private static final Object contents[][] = {
        {"vmVIEW_3TOP-NAME[ACTION]", "Top"},
        {"vmVIEW_3BOTTOM-NAME[ACTION]", "Bottom"},
        {"vmVIEW_3LEFT-NAME[ACTION]", "Left"},
        {"vmVIEW_3RIGHT-NAME[ACTION]", "Right"},
        {"vmVIEW_3FRONT-NAME[ACTION]", "Front"},
        {"vmVIEW_3BACK-NAME[ACTION]", "Back"},
        {"vmVIEW_3SWISO-NAME[ACTION]", "SW isometric"},
        {"vmVIEW_3SEISO-NAME[ACTION]", "SE isometric"},
        {"vmVIEW_3NWISO-NAME[ACTION]", "NW isometric"},
        {"vmVIEW_3NEISO-NAME[ACTION]", "NE isometric"},
    };

    protected Object[][] getContents() {
        return ViewStandardSpatialResourceBundle.contents;
    }
}
