package unnamed;

import de.torrino.dxf.fonts.DxfFont;

/**
 * The character settings of MTEXT at one point of the text.
 */
public class TextState {
    public DxfFont font;
    public double height;
    public short color;
    /** Vertical alignment in the line (\A): 0 bottom, 1 centre, 2 top. */
    public int alignment;
    /** 1: underline, 2: overline. */
    public int flags;
    public boolean vertical;
    /** Obliquing angle in degrees. */
    public double oblique;
    /** Factor of the character spacing. */
    public double tracking = 1;
    public double widthFactor = 1;

    public TextState(final DxfFont font, final double height, final short color) {
        this.font = font;
        this.height = height;
        this.color = color;
    }

    public TextState(final TextState s) {
        this(s.font, s.height, s.color);
        alignment = s.alignment;
        flags = s.flags;
        vertical = s.vertical;
        oblique = s.oblique;
        tracking = s.tracking;
        widthFactor = s.widthFactor;
    }

    public void setUnderline(final boolean on) { flags = on ? flags | 1 : flags & ~1; }

    public boolean isUnderline() { return (flags & 1) != 0; }

    public void setOverline(final boolean on) { flags = on ? flags | 2 : flags & ~2; }

    public boolean isOverline() { return (flags & 2) != 0; }

    public void setOblique(final double degrees) { oblique = degrees; }

    public void setTracking(final double factor) { tracking = factor; }

    public void setWidthFactor(final double factor) { widthFactor = factor; }
}
