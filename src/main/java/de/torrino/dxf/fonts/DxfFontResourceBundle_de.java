/*
 * German texts for the same three keys; ListResourceBundle picks this class for German locales and
 * falls back to the base bundle for any key not listed here.
 */
package de.torrino.dxf.fonts;

import java.util.ListResourceBundle;

public class DxfFontResourceBundle_de extends ListResourceBundle {
    private static final Object[][] contents = {
            { "err!Fonts",          "Kann Zeichensätze nicht finden..." },
            { "err!LoadFont",       "Konnte Zeichensatz %0 nicht laden aufgrund von Ein-/Ausgabe-Fehler %1" },
            { "msgFromShx",         "Shape-Datei %0 (%1) gelesen: %2 Shapes, je ein Block" },
    };

    @Override
    protected Object[][] getContents() {
        return contents;
    }
}
