/*
 * English labels, tooltips, messages and table headers for the multi-file and load panels, served
 * as a list resource bundle. Callers look texts up by key and fill the numbered placeholders
 * themselves.
 */
package de.torrino.dxf.view.swing.combined;

import java.util.ListResourceBundle;

/**
 * English texts of the multi-file panel (pick results and pick settings tabs) and of the load
 * panel (messages, statistics, okay button).
 */
public class SwingCombiResourceBundle extends ListResourceBundle
{
    /**
     * Tooltips follow the pattern key plus "Tooltip". btOkay appears both as a plain label and
     * with ACTION name and tooltip forms. Placeholders are positional: msgReadDuration and
     * msgConvDuration take milliseconds as %0 and seconds as %1, and msgFromShx needs three
     * arguments, %0 to %2.
     */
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
        {"msgReadDuration", "Read in %0 ms (%1 s)."},
        {"msgStartingConv", "Converting the drawing..."},
        {"msgConvDuration", "Converted in %0 ms (%1 s)."},
        {"msgFinishedConv", "Done."},
        {"msgFromShx", "%0 is the shape file %1 with %2 shapes, shown one block a shape."},
        {"err!EmptyModel1", "The drawing %0 holds no entities."},
        {"lbModel", "Model"},
        {"lbPaperSpace", "Paper Space"},
        {"lbEntities", "Entities (model space)"},
        {"lbLayers", "Layers"},
        {"tableHeaderEntity", "Entity"},
        {"tableHeaderCount", "Count"},
        {"tableHeaderModelProperty", "Property"},
        {"tableHeaderModelValue", "Value"},
        {"tableHeaderX", "X"},
        {"tableHeaderY", "Y"},
        {"tableHeaderZ", "Z"},
        {"tableHeaderComplete", "All"},
        {"infModelLines", "Lines (model space)"},
        {"infPaperLines", "Lines (paper space)"},
        {"infLineLength", "Length of the lines"},
        {"infTotal", "Total"},
        {"infMinPoint", "Minimum"},
        {"infMaxPoint", "Maximum"},
        {"infExtent", "Extent"},
    };

    /**
     * The annotation makes the compiler check that this still overrides ListResourceBundle's
     * lookup source.
     */
    @Override
    protected Object[][] getContents()
    {
        return contents;
    }
}
