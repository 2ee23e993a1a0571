package de.torrino.dxf.swing.dialogs;

import java.util.ListResourceBundle;

/**
 * English texts of the export dialogs (SVG export).
 */
public class DialogsResourceBundle extends ListResourceBundle
{
    private static final Object contents[][] = {
        {"Save as SVG", "Save as SVG"},
        {"actionSaveSVG-NAME[ACTION]", "Export SVG..."},
        {"actionSaveSVG-TTT[ACTION]", "Export the current view to an SVG file"},
        {"diaOverwrite", "Overwrite File?"},
        {"msgAskFileOverwrite", "The file %0 exists. Overwrite it?"},
        {"err!openFile", "Cannot open file %0."},
        {"diaError", "Error"},
    };

    protected Object[][] getContents()
    {
        return contents;
    }
}
