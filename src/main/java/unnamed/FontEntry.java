package unnamed;

import java.awt.Font;

/**
 * An entry of the TrueType font index.
 */
public interface FontEntry {
    /**
     * @return the font, never null
     */
    Font getFont();
}
