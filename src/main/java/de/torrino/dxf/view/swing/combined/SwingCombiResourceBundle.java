package de.torrino.dxf.view.swing.combined;

import java.util.ListResourceBundle;

/**
 * English texts of the multi-file panel (pick results and pick settings tabs) and of the load
 * panel (messages, statistics, okay button).
 */
public class SwingCombiResourceBundle extends ListResourceBundle
{
    private static final Object contents[][] = {
        {"tabPickResults", "Pick Results"},
        {"tabPickResultsTooltip", "The entities found at the last pick"},
        {"tabPickSettings", "Pick Settings"},
        {"tabPickSettingsTooltip", "Colour of the selection and radius of a pick"},
        {"ppSelectionColor", "Selection colour"},
        {"ppSelectionColorTooltip", "The colour the picked entities are highlighted with"},
        {"ppPickRadius", "Pick radius"},
        {"ppPickRadiusTooltip", "How near (in pixels) an entity must be to the click to be picked"},
        {"titleInfo", "Messages"},
        {"titleStatistics", "Statistics"},
        {"btOkay", "Okay"},
        {"btOkay-NAME[ACTION]", "Okay"},
        {"btOkay-TTT[ACTION]", "Close the messages and show the drawing"},
    };

    @Override
    protected Object[][] getContents()
    {
        return contents;
    }
}
