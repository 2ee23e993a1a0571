package unnamed;

import java.io.File;
import java.util.Collection;
import java.util.LinkedList;

import de.torrino.dxf.fonts.DxfFontSettings;
import de.torrino.dxf.fonts.Unicode;

/**
 * The built-in font settings: the font directories named by the system properties
 * "dxf.fontdir" (searched always) and "dxf.fontpath" (searched in deep and background loads),
 * each a list separated by File.pathSeparator, and the cache directory ~/.dxfviewer/fonts, which
 * is searched as well.
 */
public class DefaultFontSettings implements DxfFontSettings.InternalFontSettings {
    private final Collection locations = new LinkedList();
    private final Collection paths = new LinkedList();
    private File cacheDir;

    public DefaultFontSettings() {
        try {
            addAll(locations, System.getProperty("dxf.fontdir"));
            addAll(paths, System.getProperty("dxf.fontpath"));
            cacheDir = new File(System.getProperty("user.home"), ".dxfviewer" + File.separator + "fonts");
        }
        catch (SecurityException e) {
            // restricted (applet): fonts only come from the locations the applet adds
            cacheDir = null;
        }
    }

    private static void addAll(final Collection c, final String list) {
        if (list != null) {
            for (String s : list.split(File.pathSeparator)) {
                if (s.length() > 0) {
                    c.add(s);
                }
            }
        }
    }

    public File getFontCacheDir() { return cacheDir; }

    public Collection getFontLocations() { return locations; }

    public Collection getFontPaths() { return paths; }

    public String getTextFontName() { return "txt.shx"; }

    public String getDefaultFontName() { return "arial.ttf"; }

    public Unicode.UnicodeMapper getBigfontMapping(final String fontName) {
        return null;
    }
}
