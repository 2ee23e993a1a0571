package unnamed;

import java.awt.Font;

/**
 * A font that the JDK knows already.
 */
public class SystemFontEntry implements FontEntry {
    private final Font font;

    public SystemFontEntry(final Font font) {
        this.font = font;
    }

    public Font getFont() { return font; }
}
