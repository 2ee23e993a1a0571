/*
 * Default message table for the font finder, whose base name DxfFontFinder registers with
 * Messages; %0, %1 and %2 mark positional arguments filled in when a message is formatted.
 */
package de.torrino.dxf.fonts;

import java.util.ListResourceBundle;

public class DxfFontResourceBundle extends ListResourceBundle {
    private static final Object[][] contents = {
            { "err!Fonts",          "Cannot find fonts..." },
            { "err!LoadFont",       "Unable to load font %0 due to i/o exception %1" },
            { "msgFromShx",         "Shape file %0 (%1) read: %2 shapes, one block each" },
    };

    @Override
    protected Object[][] getContents() {
        return contents;
    }
}
