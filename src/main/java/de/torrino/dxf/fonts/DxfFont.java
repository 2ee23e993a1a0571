package de.torrino.dxf.fonts;

/**
 * A font for DXF text: SHX shape fonts, TrueType fonts, big font pairs. Metrics are given for a
 * text height h (the height of a capital letter); outlines come as CharShapes scaled to a text
 * height of 1.
 */
public interface DxfFont {
    String getName();

    /** Height above the baseline for text height h. */
    double ascent(double h);

    /** Depth below the baseline (positive) for text height h. */
    double descent(double h);

    /** Extra space between lines for text height h. */
    double leading(double h);

    /** Distance from the top of a line to its baseline for text height h. */
    double baseline(double h);

    /**
     * @return the shape of the character scaled to text height 1, or null if the font has none
     */
    CharShape getCharShape(char c);
}
