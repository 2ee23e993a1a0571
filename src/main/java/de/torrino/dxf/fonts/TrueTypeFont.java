package de.torrino.dxf.fonts;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.util.HashMap;
import java.util.Map;

/**
 * A TrueType font whose outlines come from the JDK's glyphs. The text height is the height of
 * the capital letter H.
 */
public class TrueTypeFont implements DxfFont {
    /** Point size at which glyphs are measured. */
    private static final float SIZE = 100f;
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private final String name;
    private final Font font;
    /** Text height 1 in points of the measured font. */
    private final double unit;
    private final LineMetrics metrics;
    private final Map shapes = new HashMap();

    public TrueTypeFont(final String name, final Font font) {
        this.name = name;
        this.font = font.deriveFont(font.getStyle(), SIZE);
        final double cap = this.font.createGlyphVector(FRC, "H").getVisualBounds().getHeight();
        this.unit = cap > 0 ? cap : SIZE * 0.7;
        this.metrics = this.font.getLineMetrics("H", FRC);
    }

    public String getName() { return name; }

    public double ascent(final double h) { return metrics.getAscent() / unit * h; }

    public double descent(final double h) { return metrics.getDescent() / unit * h; }

    public double leading(final double h) { return metrics.getLeading() / unit * h; }

    public double baseline(final double h) { return ascent(h); }

    public synchronized CharShape getCharShape(final char c) {
        final Character key = Character.valueOf(c);
        if (shapes.containsKey(key)) {
            return (CharShape)shapes.get(key);
        }
        CharShape shape = null;
        if (font.canDisplay(c)) {
            final GlyphVector gv = font.createGlyphVector(FRC, new char[] { c });
            // Java's y axis points down: flip it and scale to text height 1.
            shape = new DxfCharShape(c, gv.getGlyphMetrics(0).getAdvanceX() / unit,
                    -metrics.getHeight() / unit, gv.getGlyphOutline(0),
                    AffineTransform.getScaleInstance(1 / unit, -1 / unit));
        }
        shapes.put(key, shape);
        return shape;
    }

    @Override
    public String toString() { return name + " (" + font.getFontName() + ")"; }
}
