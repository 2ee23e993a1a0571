package unnamed;

import java.io.File;
import java.util.Collection;

import de.torrino.dxf.fonts.DxfFontSettings;
import de.torrino.dxf.fonts.Unicode;

/**
 * The font settings that a document and the applet carry: units, default code page, font
 * locations and search paths, font cache directory, text font and default font.
 */
public class FontContext implements DxfFontSettings {
    /** Units of a context that names none. */
    public static final UnitsSettings DEFAULT_UNITS = new UnitsSettings("");

    /** The context of documents read without one: the default font settings and code page. */
    public static final FontContext DEFAULT = new FontContext(DEFAULT_UNITS, CodePage.DEFAULT,
            defaultSettings.getFontLocations(), defaultSettings.getFontPaths(),
            defaultSettings.getFontCacheDir(), defaultSettings.getTextFontName(),
            defaultSettings.getDefaultFontName());

    private final UnitsSettings units;
    private final CodePage codePage;
    private final Collection locations;
    private final Collection paths;
    private final File cacheDir;
    private final String textFont;
    private final String defaultFont;

    public FontContext(final UnitsSettings units, final CodePage codePage, final Collection<String> locations,
                       final Collection paths, final File cacheDir, final String textFont, final String defaultFont) {
        this.units = units;
        this.codePage = codePage;
        this.locations = locations;
        this.paths = paths;
        this.cacheDir = cacheDir;
        this.textFont = textFont;
        this.defaultFont = defaultFont;
    }

    public UnitsSettings getUnits() { return units; }

    /** The code page of drawings whose header names none. */
    public CodePage getDefaultCodePage() { return codePage; }

    public File getFontCacheDir() { return cacheDir; }

    public Collection getFontLocations() { return locations; }

    public Collection getFontPaths() { return paths; }

    public String getTextFontName() { return textFont; }

    public String getDefaultFontName() { return defaultFont; }

    public Unicode.UnicodeMapper getBigfontMapping(final String fontName) {
        return defaultSettings.getBigfontMapping(fontName);
    }
}
