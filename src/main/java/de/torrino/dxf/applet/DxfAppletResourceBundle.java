/*
 * Supplies the applet's default message texts to Java's ResourceBundle lookup, with getContents
 * handing over one fixed table of keys and texts. In the error texts %1 names the GUI description
 * and %0 carries the failure detail.
 */
package de.torrino.dxf.applet;

import java.util.ListResourceBundle;

/**
 * Default messages of the applet. %0 and %1 are positional placeholders; actions take their texts from the
 * <code>key-PART[ACTION]</code> entries.
 */
public class DxfAppletResourceBundle extends ListResourceBundle {
    /**
     * Each row is a key and its text; ListResourceBundle rejects a null key or value with a
     * NullPointerException on the first lookup.
     */
    private static final Object[][] contents = {
            { "btAppDisplayFrame",               "Show viewer window" },
            { "errAppParseRead",                 "Cannot read the GUI description %1: %0" },
            { "errAppConfigParser",              "Cannot set up a parser for the GUI description %1: %0" },
            { "errAppConfigIO",                  "Cannot load the GUI description %1: %0" },
            { "errRestrictNoSave",               "Saving is not allowed in this environment." },
            { "errNoSaveFormat",                 "Saving as %0 is not supported." },
            { "msgPrinting",                     "Printing..." },
            { "msgSaving",                       "Saving %0..." },
            { "miPrint-NAME[ACTION]",            "Print..." },
            { "miPrint-TTT[ACTION]",             "Prints the current view" },
            { "miPrint-ACCEL[ACTION]",           "Ctrl-P" },
            { "miCloseWindow-NAME[ACTION]",      "Close window" },
            { "miCloseWindow-TTT[ACTION]",       "Closes the viewer window" },
    };

    @Override
    protected Object[][] getContents() {
        // Hands out the shared array itself; ListResourceBundle copies its rows into its own
        // lookup table on first use.
        return contents;
    }
}
