package de.torrino.dxf.fonts;

/**
 * Gives the mapping of the codes of a big font to Unicode.
 */
public interface BigfontMappingProvider {
    /**
     * @param fontName the name of the big font
     * @return the mapping, or null to use the mapping of the drawing's code page
     */
    Unicode.UnicodeMapper getBigfontMapping(String fontName);
}
