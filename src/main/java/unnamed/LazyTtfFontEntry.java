package unnamed;

import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.torrino.dxf.fonts.TTFAccess;
import de.torrino.util.debug.Debug;

/**
 * A TrueType font read from its file when first used. The files are tried in order; if none can
 * be read (or the entry has no file), a system font of the same family, else the JDK's font for
 * the name (Dialog for unknown names) is used.
 */
public class LazyTtfFontEntry implements FontEntry {
    private final TTFAccess access;
    private final String name;
    private final List files = new ArrayList();
    private Font font;

    public LazyTtfFontEntry(final TTFAccess access, final File file) {
        this(access, file.getName());
        files.add(file);
    }

    public LazyTtfFontEntry(final TTFAccess access, final String name) {
        this.access = access;
        this.name = name;
    }

    public synchronized void addFile(final File file) {
        files.add(file);
    }

    public synchronized Font getFont() {
        if (font == null) {
            for (int i = 0; font == null && i < files.size(); i++) {
                try {
                    font = Font.createFont(Font.TRUETYPE_FONT, (File)files.get(i));
                }
                catch (Exception e) {
                    Debug.warn(e);
                }
            }
            if (font == null) {
                final int dot = name.lastIndexOf('.');
                final String family = dot > 0 ? name.substring(0, dot) : name;
                for (int i = 0; font == null && i < access.systemFonts.length; i++) {
                    if (access.systemFonts[i].getFamily().equalsIgnoreCase(family)) {
                        font = access.systemFonts[i];
                    }
                }
                if (font == null) {
                    font = Font.decode(family);
                }
            }
        }
        return font;
    }
}
