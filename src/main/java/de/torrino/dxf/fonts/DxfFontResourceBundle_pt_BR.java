package de.torrino.dxf.fonts;

import java.util.ListResourceBundle;

/**
 * Non-ASCII letters are written as Unicode escapes. Keys and placeholders match the default
 * bundle.
 */
public class DxfFontResourceBundle_pt_BR extends ListResourceBundle {
    private static final Object [] [] contents =
    {
        {"err!Fonts", "N\u00E3o foi poss\u00EDvel encontrar fontes..."},
        {"err!LoadFont",
            "Incapaz de carregar fonte %0 devido a  exce\u00E7\u00E3o de e/s %1"},
        {"msgFromShx", "Arquivo de formas %0 (%1) lido: %2 formas, um bloco cada"},};

    @Override
    protected Object [] [] getContents() {
        return contents;
    }
}
