package de.torrino.dxf.fonts;

/**
 * A text font together with a big font: the big font serves double-byte characters and the
 * characters that the text font lacks. Metrics are those of the text font.
 */
public class BigFontWrapper implements DxfFont {
    private final DxfFont normal;
    private final DxfFont big;

    public BigFontWrapper(final DxfFont normal, final DxfFont big) {
        this.normal = normal;
        this.big = big;
    }

    public String getName() { return normal.getName() + "," + big.getName(); }

    public double ascent(final double h) { return normal.ascent(h); }

    public double descent(final double h) { return normal.descent(h); }

    public double leading(final double h) { return normal.leading(h); }

    public double baseline(final double h) { return normal.baseline(h); }

    public CharShape getCharShape(final char c) {
        CharShape s = c > 0xff ? big.getCharShape(c) : normal.getCharShape(c);
        if (s == null) {
            s = c > 0xff ? normal.getCharShape(c) : big.getCharShape(c);
        }
        return s;
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof BigFontWrapper && ((BigFontWrapper)o).normal.equals(normal)
                && ((BigFontWrapper)o).big.equals(big);
    }

    @Override
    public int hashCode() { return normal.hashCode() * 31 + big.hashCode(); }
}
