/*
 * English texts for the SVG, PDF and PostScript export dialogs, kept as a list resource bundle.
 * Messages and dialog titles are looked up by key, and `%0`-style placeholders are filled in by
 * the caller.
 */
package de.torrino.dxf.swing.dialogs;

import java.util.ListResourceBundle;

/**
 * English texts of the export dialogs (SVG export; the PDF and PostScript export dialog).
 */
public class DialogsResourceBundle extends ListResourceBundle
{
    /**
     * The first column is the lookup key and the second the shown text. `%0` takes the caller's
     * first argument: the export action passes the chosen file name to msgAskFileOverwrite and
     * err!openFile.
     */
    private static final Object contents[][] = {
        {"Save as SVG", "Save as SVG"},
        {"actionSaveSVG-NAME[ACTION]", "Export SVG..."},
        {"actionSaveSVG-TTT[ACTION]", "Export the current view to an SVG file"},
        {"diaOverwrite", "Overwrite File?"},
        {"msgAskFileOverwrite", "The file %0 exists. Overwrite it?"},
        {"err!openFile", "Cannot open file %0."},
        {"err!write", "Writing the output failed."},
        {"diaError", "Error"},
        {"Save as PDF", "Export PDF"},
        {"Save as Postscript", "Export PostScript"},
        {"psFile", "File"},
        {"psCommand", "Command"},
        {"psPaper", "Paper"},
        {"psCustomPaper", "Custom"},
        {"psUnit", "Unit"},
        {"psWidth", "Width"},
        {"psHeight", "Height"},
        {"psMarginLeft", "Left margin"},
        {"psMarginRight", "Right margin"},
        {"psMarginTop", "Top margin"},
        {"psMarginBottom", "Bottom margin"},
        {"psHorizontal", "Horizontal position"},
        {"psVertical", "Vertical position"},
        {"psLeft", "Left"},
        {"psCenter", "Centre"},
        {"psRight", "Right"},
        {"psTop", "Top"},
        {"psBottom", "Bottom"},
        {"psRotated", "Landscape"},
        {"psMonochrome", "Black and white"},
        {"Ok", "OK"},
        {"Cancel", "Cancel"},
    };

    /**
     * Returns the shared static array itself. ListResourceBundle builds its key lookup from these
     * rows on first use.
     */
    protected Object[][] getContents()
    {
        return contents;
    }
}
