package de.torrino.dxf.fonts;

import de.torrino.util.debug.Debug;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import unnamed.AppParameters;
import unnamed.CodePage;
import unnamed.FontLoadTask;
import unnamed.FontUrlStream;
import unnamed.Messages;
import unnamed.ShapeContext;
import unnamed.ShxFileFilter;

/**
 * This class provides a font factory to find fonts by their name.
 */
public class DxfFontFinder implements DxfFontConstants {

    // -----------------------------------------------------
    // Constants
    // -----------------------------------------------------

    private static final String DEFAULT_SHX_FONT_NAME = "txt.shx";
    /**
     * Fallback for findDefaultFont, tried when the configured default font name is null or finds
     * nothing.
     */
    private static final String DEFAULT_TTF_FONT_NAME = "arial.ttf";

    /**
     * Shape fonts known by their bare name. normalizeFontName appends ".shx" to these even when an
     * installed TrueType font has the same name. Entries must be lower case because lookups use
     * the lowered name.
     */
    private static final Set shxFontNames = new HashSet(AppParameters.toList(new String[] {
            "complex",
            "cyrillic",
            "cyriltlc",
            "gothice",
            "gothicg",
            "gothici",
            "greekc",
            "greeks",
            "iso",
            "italicc",
            "italic",
            "italict",
            "monotxt",
            "romanc",
            "romand",
            "romans",
            "romant",
            "scriptc",
            "scripts",
            "simplex",
            "syastro",
            "symap",
            "symath",
            "symeteo",
            "symusic",
            "txt"
            }));



    // -----------------------------------------------------
    // Class variables
    // -----------------------------------------------------

    private static final Map pendingLoads;


    /**
     * Maps keys from buildCacheKey to fonts. A null value is stored on purpose and records that
     * the search already failed, so containsKey, not get, decides whether a lookup was done.
     */
    private static final Map fontCache;


    private static final TTFAccess ttfAccess;


    static {
        // Registers the bundle that holds the "err!" message keys of this package.
        Messages.addAppResourceBase("de.torrino.dxf.fonts.DxfFontResourceBundle");
        // This font list is only traced; lookups go through ttfAccess.
        final Font[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        for (int i = 0; i < fonts.length; i++) {
            Debug.trace("fonts[%0] = '%1'", i, fonts[i]);
        }
        pendingLoads = new HashMap();
        // Wrapped so that fonts can be cached from more than one thread.
        fontCache = Collections.synchronizedMap(new HashMap());
        ttfAccess = new TTFAccess();
    }

    /**
     * Only static access.
     */
    private DxfFontFinder() {}

    // -----------------------------------------------------
    // Static methods
    // -----------------------------------------------------

    private static DxfFont loadSystemFont(final String name) {
        // Returns a TrueType font for the name, or null. Names ending in ".shx" never give a
        // system font. An AutoCAD spec is turned into Font.decode form, for example
        // "arial|b1|i0|p34" becomes "Arial-BOLD-34". The pitch acts as the point size and defaults
        // to 1. Each attribute token must have at least two characters, because charAt(1) is read.
        String fontName;
        if (name.endsWith(".shx")) {
            fontName = null;
        }
        else if (name.endsWith(".ttf")) {
            fontName = name.substring(0, name.length() - ".ttf".length());
        }
        else if (name.endsWith(".ttc")) {
            fontName = name.substring(0, name.length() - ".ttc".length());
        }
        else if (name.indexOf('|') != -1) {
            // Decode AutoCAD font specification
            final String[] parts = splitFontSpec(name);

            // Only BOLD & ITALIC attributes can be requested, or nothing (plain)
            fontName = parts[0].substring(0, 1).toUpperCase() + parts[0].substring(1);
            String pitch = "1";
            String requestedAttributes = "";
            for (int i = 1; i < parts.length; ++i) {
                final char attLetter = parts[i].charAt(0);
                switch (attLetter) {
                    case 'p':
                        // Pitch
                        pitch = parts[i].substring(1);
                        break;
                    case 'b':
                        // Bold
                        if (parts[i].charAt(1) != '0') {
                            requestedAttributes += "BOLD";
                        }
                        break;
                    case 'i':
                        // Italic
                        if (parts[i].charAt(1) != '0') {
                            requestedAttributes += "ITALIC";
                        }
                        break;
                }
            }
            // Both flags set give "BOLDITALIC"; neither gives "PLAIN".
            if ("".equals(requestedAttributes)) {
                requestedAttributes = "PLAIN";
            }

            fontName += "-" + requestedAttributes + "-" + pitch;
        }
        else if (name.indexOf('-') >= 0) {
            // Already in style-attr-pitch format.
            fontName = name;
        }
        else if (ttfAccess.hasFont(name)) {
            fontName = name;
        }
        else {
            // No appropriate true type font names
            fontName = null;
        }

        // Now get the font
        Font font;
        // Font.decode gives a Dialog-family font for unknown names rather than null, so the family
        // test below is what catches a miss.
        if ((fontName == null) || (font = Font.decode(fontName)) == null) {
            // Did not find the font
            return null;
        }
        // The original name, suffix included, is passed so that ttfAccess can fall back to a font
        // file of that name.
        if ("dialog".equalsIgnoreCase(font.getFamily())) {
            // This is probably not what we want. Check the available fonts
            font = ttfAccess.getFont(name);
        }
        Debug.trace("TrueType Fontname: %0", font.getFontName());
        return new TrueTypeFont(name, font);
    }

    /**
     * StringTokenizer drops empty tokens, so "a||b" gives two parts and a name without '|' gives
     * one. An empty name or "|" gives an empty array, and callers reading element 0 would throw.
     */
    private static String[] splitFontSpec(final String name) {
        StringTokenizer t = new StringTokenizer(name, "|");
        final String[] parts = new String[t.countTokens()];
        for (int i = 0; t.hasMoreTokens(); i++) {
            parts[i] = t.nextToken();
        }
        return parts;
    }

    /**
     * Opens a shape font that sits beside the drawing. The directory is the drawing's parent
     * directory, or "." if there is none. Returns null for a null path, an empty base name, or no
     * match. Read errors surface as IOException.
     */
    private static ShapeContext openShxFont(
            final String path,
            final String name,
            final Unicode.UnicodeMapper bigfontMapping) throws IOException {
        if (path == null) return null;

        // Break font name, drop all following information
        String basicName = splitFontSpec(name)[0];

        // Remove ".shx" suffix
        if (basicName.toLowerCase().endsWith(".shx")) {
            basicName = basicName.substring(0, basicName.length() - ".shx".length());
        }
        if (basicName.length() == 0) {
            return null;
        }

        // Collect variant names
        final String[] names = new String[] {
                basicName.toLowerCase(),
                basicName.toUpperCase(),
                basicName.substring(0, 1).toUpperCase() + basicName.substring(1).toLowerCase()
        };
        // Always lower case, whatever case the file is found under; it also becomes the
        // ShapeContext name.
        final String shxName = basicName.toLowerCase() + ".shx";
        InputStream in = null;

        // Find source directory for the font.
        final String dir = new File(path).getParent();
        File d = new File(dir != null ? dir : ".");
        boolean isDir = false;
        try {
            // In restricted mode, or when a SecurityException is thrown, path is treated as a URL
            // instead.
            isDir = !AppParameters.isRestricted() && d.exists();
        } catch (SecurityException ignore) {}
        if (!isDir) {
            // The directory is not usable / does not exist / path not supported
            final String[] suffixes = new String[] {".shx", ".shx".toUpperCase()};
            boolean tryBasicNameFlag = true;
            // The name as given is tried only if it differs from all three case variants. For
            // "RomanS" that gives (3 + 1) * 2 = 8 candidate names.
            for (int i = names.length - 1; i >= 0; --i) {
                if (names[i].equals(basicName)) {
                    tryBasicNameFlag = false;
                    break;
                }
            }
            String[] tries = new String[(tryBasicNameFlag ? names.length + 1 : names.length) * suffixes.length];
            int j = 0;
            if (tryBasicNameFlag) {
                for (String suffix : suffixes) {
                    tries[j++] = basicName + suffix;
                }
            }
            for (String variant : names) {
                for (String suffix : suffixes) {
                    tries[j++] = variant + suffix;
                }
            }

            // Keep everything up to and including the last slash
            int sl;
            // Needs a slash after index 0. With no slash, or only a leading one, nothing is tried.
            if ((sl = path.lastIndexOf('/')) > 0) {
                String dp = path.substring(0, sl + 1);
                try {
                    for (String tryPath : tries) {
                        URL url = new URL(dp + tryPath);
                        try {
                            in = url.openStream();
                            break;
                        }
                        catch (IOException ignored) {}
                    }
                }
                catch (MalformedURLException ignored) {}
            }
        }
        else {
            // The directory exists
            File f;
            File[] files;
            if ((f = new File(d, basicName + ".shx")).exists()) {
                in = new FileInputStream(f);
            }
            else if ((files = d.listFiles(new ShxFileFilter(shxName))) != null && files.length > 0) {
                in = new FileInputStream(files[0]);
            }
        }

        // The stream is closed whether or not parsing succeeds. A parse IOException still
        // propagates.
        if (in != null) {
            try {
                ShapeContext context = new ShapeContext(shxName, bigfontMapping);
                context.read(in);
                return context;
            }
            finally {
                try {
                    in.close();
                }
                catch (IOException ignored) {}
            }
        }
        // Cannot find font with appropriate name
        return null;
    }


    /**
     * A null font is cached as well, so later requests for an unknown font skip the whole search.
     */
    private static void cacheFont(final String id, final DxfFont font) {
        final String originalName = AppParameters.toPrintable(id);
        if (font == null) {
            Debug.info("Caching knowledge that font keyed '%0' is unknown.", originalName);
        }
        else {
            Debug.info("Caching font keyed '%0' (font's name is '%1').", originalName, font.getName());
        }
        fontCache.put(id, font);
    }






    // -----------------------------------------------------
    // API
    // -----------------------------------------------------

    public static DxfFont findFont(
            final DxfFontSettings fontSettings,
            final String fontName,
            final String path,
            final CodePage codePage,
            final DxfFont defaultFont) {
        try {
            if (path != null) {
                // A mapping configured for this font takes precedence over the code page's mapper.
                Unicode.UnicodeMapper bigfontMapping = fontSettings.getBigfontMapping(fontName);
                if ((bigfontMapping == null) && (codePage != CodePage.NONE)) {
                    // Fall back to the mapping of the code page
                    bigfontMapping = codePage.getUnicodeMapper();
                }
                // A font found beside the drawing is returned without caching. Its IOException is
                // swallowed and the location search follows.
                ShapeContext s = openShxFont(path, fontName, bigfontMapping);
                if (s != null) {
                    return s;
                }
            }
        }
        catch (IOException ignored) {}

        // Now search the font in the locations
        final DxfFont dxfFont = lookupFont(fontSettings, fontName, true);
        if (dxfFont != null) {
            return dxfFont;
        }

        // Nothing found yet. Use default font
        return defaultFont;
    }


    /**
     * Cached results, null included, are returned without searching. deepSearch adds getFontPaths,
     * with getFontCacheDir passed along for each location. The result is cached even when null.
     */
    private static DxfFont lookupFont(
            final DxfFontSettings fontSettings, final String fontName,
            final boolean deepSearch) {
        String fn = normalizeFontName(fontName);
        final String cacheKey = buildCacheKey(fontSettings, fn);

        if (fontCache.containsKey(cacheKey)) {
            return (DxfFont)fontCache.get(cacheKey);
        }
        // This font is not in the cache
        DxfFont dxfFont = null;

        // Only names which are not shape fonts can be system fonts
        if (!fn.endsWith(".shx")) {
            dxfFont = loadSystemFont(fn);
        }

        // If no system font is returned try to open it in the search path
        // locations.
        if (dxfFont == null) {
            // Search the font locations first
            dxfFont = findFontInLocations(fontSettings, fn);
            if ((dxfFont == null) && deepSearch) {
                for (Object o : fontSettings.getFontPaths()) {
                    final String location = (String)o;
                    dxfFont = loadFontFromLocation(location, fn, fontSettings.getFontCacheDir());
                    if (dxfFont != null) break;
                }
            }
        }
        cacheFont(cacheKey, dxfFont);
        return dxfFont;
    }


    /**
     * Tries the configured text font, then txt.shx unless that was the configured name. Never
     * deep. May return null.
     */
    public static DxfFont findTextFont (final DxfFontSettings fontSettings) {
        final String name = fontSettings.getTextFontName();
        DxfFont dxfFont = null;
        if (name != null) {
            dxfFont = lookupFont(fontSettings, name, false);
        }
        if ((dxfFont == null) && (!DEFAULT_SHX_FONT_NAME.equals(name))) {
            // Try mandatory font
            dxfFont = lookupFont(fontSettings, DEFAULT_SHX_FONT_NAME, false);
        }
        return dxfFont;
    }

    /**
     * Same as findTextFont with arial.ttf as the mandatory fallback.
     */
    public static DxfFont findDefaultFont (final DxfFontSettings fontSettings) {
        final String name = fontSettings.getDefaultFontName();
        DxfFont dxfFont = null;
        if (name != null) {
            dxfFont = lookupFont(fontSettings, name, false);
        }
        if ((dxfFont == null) && (!DEFAULT_TTF_FONT_NAME.equals(name))) {
            // Try mandatory font
            dxfFont = lookupFont(fontSettings, DEFAULT_TTF_FONT_NAME, false);
        }
        return dxfFont;
    }


    /**
     * Asynchronously find a {@code DxfFont} by its name.
     * If the font is found, it is returned synchronously.
     * If the font is not available yet, the {@code defaultFont} is returned,
     * the {@code DxfFontLoadListener} specified will inform about
     * the now available font.
     *
     * @param fontSettings the DXF font settings
     * @param fontName the font name
     * @param path the path to search
     * @param codePage the (default) code page to use to decode characters
     * @param defaultFont a font to return if the font is not (yet) available
     * @param listener a DxfFontLoadListener to inform about the font.
     *
     * @return the DxfFont, if it's available.
     */
    public static DxfFont findFontAsync(
            final DxfFontSettings fontSettings,
            final String fontName,
            final String path,
            final CodePage codePage,
            final DxfFont defaultFont,
            final DxfFontLoadListener listener) {

        String fn = normalizeFontName(fontName);
        final String cacheKey = buildCacheKey(fontSettings, fn);
        if (fontCache.containsKey(cacheKey)) {
            return (DxfFont)fontCache.get(cacheKey);
        }

        // If the name is a system font use it immediately
        DxfFont dxfFont;
        // Short-circuit: ".shx" names never reach loadSystemFont.
        if (fn.endsWith(".shx") || ((dxfFont = loadSystemFont(fn)) == null)) {
            // Not a system font, try to open it in the given path
            if (fn.indexOf('|') != -1) {
                // Attributes are dropped so that a shape font is found by its base name. A hit
                // under the base key is copied to the full key.
                fn = splitFontSpec(fn)[0];
                String baseCacheKey = buildCacheKey(fontSettings, fn);
                if (fontCache.containsKey(baseCacheKey)) {
                    dxfFont = (DxfFont)fontCache.get(baseCacheKey);
                    cacheFont(cacheKey, dxfFont);
                    return dxfFont;
                }
            }
            try {
                if (path != null) {
                    Unicode.UnicodeMapper bigfontMapping = fontSettings.getBigfontMapping(fn);
                    if ((bigfontMapping == null) && (codePage != CodePage.NONE)) {
                        // Fall back to the mapping of the code page
                        bigfontMapping = codePage.getUnicodeMapper();
                    }
                    ShapeContext s;
                    if ((s = openShxFont(path, fn, bigfontMapping)) != null) {
                        // Returned uncached, as in findFont.
                        return s;
                    }
                }
            }
            catch (IOException ignored) {}

            // Now search the font in the font locations
            if ((dxfFont = findFontInLocations(fontSettings, fn)) != null) {
                cacheFont(cacheKey, dxfFont);
            }
            else {
                // A font the listener already holds is returned and not cached.
                if ((dxfFont = (listener != null ? listener.getFont() : null)) == null) {
                    dxfFont = defaultFont;
                    // Later calls with the same key now get this default from the cache.
                    cacheFont(cacheKey, dxfFont);

                    final Collection l;
                    // A background load starts only if there are font paths and there is a
                    // listener or a font cache directory.
                    if (!((l = fontSettings.getFontPaths()).isEmpty() ||
                            ((listener == null) && (fontSettings.getFontCacheDir() == null)))) {
                        final String key;
                        if (l != null) {
                            StringBuilder sb = new StringBuilder();
                            for (Object o : l) {
                                String ls = (String)o;
                                // NUL separates entries, so paths "a", "b" and name "romans.shx"
                                // give "a\0b\0romans.shx".
                                sb.append(ls).append((char)0);
                            }
                            key = sb.append(fn).toString();
                        }
                        else {
                            key = (char)0 + fn;
                        }
                        final FontLoadTask task;
                        // Requests with the same key share one task. addListener may hand back a
                        // font that has already loaded.
                        if ((task = (FontLoadTask)pendingLoads.get(key)) != null) {
                            // The font is already being loaded: register the listener as well
                            final DxfFont loaded;
                            if ((loaded = task.addListener(listener)) != null) {
                                dxfFont = loaded;
                            }
                        }
                        else {
                            // This font is not yet asynchronously loaded
                            final FontLoadTask r = new FontLoadTask(
                                    fn, cacheKey, l, fontSettings.getFontCacheDir(), listener);
                            pendingLoads.put(key, r);
                            // Each new load gets its own thread.
                            Thread t = new Thread(r);
                            t.start();
                        }
                    }
                }
            }
        }
        else {
          cacheFont(cacheKey, dxfFont);
        }
        return dxfFont;
    }

    /**
     * Locations are tried in order and the first hit wins. After that, the font cache directory is
     * tried through its file URL. No cache directory is passed in either case.
     */
    private static DxfFont findFontInLocations(
            final DxfFontSettings fontSettings,
            final String fontName) {
        DxfFont dxfFont = null;
        for (Object o : fontSettings.getFontLocations()) {
            final String location = (String)o;
            if ((dxfFont = loadFontFromLocation(location, fontName, null)) != null) {
                break;
            }
        }
        final File fontDir;
        if (dxfFont == null && (fontDir = fontSettings.getFontCacheDir()) != null) {
            try {
                dxfFont = loadFontFromLocation(fontDir.toURI().toURL().toString(), fontName, null);
            }
            catch (MalformedURLException e) {
                Debug.warn(e);
            }
        }
        return dxfFont;
    }

    /**
     * The suffix after the last dot is stripped, but only when the dot is not the first character,
     * so "romans.shx" becomes "romans". DVFT is tried before SHX. I/O and security errors are
     * logged and the next format is tried. Returns null if neither loads.
     */
    private static DxfFont loadFontFromLocation(
            final String location, final String fontName, final File cacheDir) {
        Debug.info("getFont(\"%0\", \"%1\", %2)", location, fontName, cacheDir);
        String fn = fontName;
        int i;
        if ((i = fn.lastIndexOf('.')) > 0) {
            // Strip file suffix
            fn = fn.substring(0, i);
        }

        // Search *.dvft file first, then *.shx
        URL url;
        if ((url = resolveFontUrl(location, fn, ".dvft")) != null) {
            // DVFT candidate
            Debug.info("Looking for DVFT font '%0' under URL '%1' ...", fn, url);
            InputStream in = null;
            try {
                // Open font stream
                final FontUrlStream fontStream = new FontUrlStream(url, cacheDir);
                in = fontStream.open();
                final DxfFont file = new DvftFontFile(url.getPath(), in);
                Debug.info("... found DVFT font '%0' (own name: '%1').", fn, file.getName());
                // Save stream
                fontStream.save();
                return file;
            }
            catch (IOException e) {
                Debug.warn(e);
            }
            catch (SecurityException e) {
                Debug.warn(e);
            }
            finally {
                if (in != null) {
                    try { in.close(); }
                    catch (IOException e) { Debug.info(e); }
                }
            }
        }

        // No DVFT font: try *.shx
        if ((url = resolveFontUrl(location, fn, ".shx")) != null) {
            // SHX candidate
            InputStream in = null;
            try {
                Debug.info("Looking for SHX font '%0' under URL '%1' ...", fn, url);
                final FontUrlStream fontStream = new FontUrlStream(url, cacheDir);
                in = fontStream.open();
                ShapeContext shxFont = new ShapeContext(url.getPath());
                shxFont.read(in);
                Debug.info("... found SHX font '%0' (own name: '%1').", fn, shxFont.getName());
                // Save stream
                fontStream.save();
                return shxFont;
            }
            catch (IOException e) {
                Debug.warn(e);
            }
            catch (SecurityException e) {
                Debug.warn(e);
            }
            finally {
                if (in != null) {
                    try { in.close(); }
                    catch (IOException e) { Debug.info(e); }
                }
            }
        }
        return null;
    }

    /**
     * A readable local file is preferred when not restricted. Otherwise location is the URL base,
     * joined with exactly one slash. The URL is not checked for existence; opening it does that.
     */
    private static URL resolveFontUrl(final String location, final String fontName, final String suffix) {
        final String fileName = fontName + suffix;
        URL url = null;
        final File dir;
        File check;
        if (!AppParameters.isRestricted() &&
            (dir = new File(location)).isDirectory() &&
            (check = new File(dir, fileName)).exists() &&
            (!check.isDirectory()) &&
            check.canRead()) {

            try {
                url = check.toURI().toURL();
            }
            catch (MalformedURLException e) {
                Debug.warn(e);
            }
        }

        if (url == null) {
            // Try URL
            try {
                if (location.endsWith("/")) {
                    url = new URL(location + fileName);
                }
                else {
                    url = new URL(location + '/' + fileName);
                }
            }
            catch (MalformedURLException e) {
                Debug.warn(e);
            }
        }
        return url;
    }

    /**
         * Returns a font name based on the font specification.
         * Tries to find system or shape descriptor files.
         *
         * @param fontName the font specification
         * @return the font name as base for internal identification
         */
        public static String normalizeFontName(final String fontName) {
            // A bare name with no '.' or '|' becomes a shape font when it is in the known list or
            // is not an installed TrueType font. For example "romans" becomes "romans.shx", while
            // an installed "Arial" stays "arial". A null name throws.
            String fn = fontName.toLowerCase();
            if (fn.indexOf('.') == -1 && fn.indexOf('|') == -1 &&
                    (shxFontNames.contains(fn) || !ttfAccess.hasFont(fn))) {
                // Probably font of type *.shx if a | is not in the fontname.
                fn += ".shx";
            }
            // "romans8.shx" becomes "romans.shx"; this applies to any name ending in "8.shx".
            if (fn.endsWith("8.shx")) {
                // Cut off unicode option. This option is
                // already defined by the style entry
                return fn.substring(0, fn.length() - "8.shx".length()) + ".shx";
            }
            return fn;
        }

        /**
         * True if dir is already a directory or was created with its parents. False if a file is
         * in the way or creation failed.
         */
        public static boolean ensureDirectory(final File dir) {
            File f = dir;
            if (f.exists()) {
                // Test if this is a directory
                if (!f.isDirectory()) {
                    // This is not a directory
                    return false;
                }
            }
            else {
                // Create directory
                if (!f.mkdirs()) {
                    // Cannot create directory
                    return false;
                }
            }
            return true;
        }

        /**
         * Loads the given font. Allows for programmatically loading of fonts.
         *
         * @param location  a location, either a {@code file:} URL or a file system directory
         * @param fontName the name of the font to find, either SHX or DVFT font
         * @param cacheDir  the directory that a font read from a URL is saved in, or null
         *
         * @return the found {@code DxfFont} or {@code null} if no
         * font can be found.
         */
        public static DxfFont loadFont(final String location, final String fontName, File cacheDir) {
            return loadFontFromLocation(location, fontName, cacheDir);
        }

        /**
         * Stores a font in the (global) cache.
         *
         * @param name name of the font in its externalized form
         * @param font the font to be cached
         */
        public static void storeFont(final String name, final DxfFont font) {
            // The name is used as the key unchanged. Lookups only find it if it has the exact
            // buildCacheKey form.
            cacheFont(name, font);
        }

    /**
     * Layout: cache directory path, NUL, each location plus NUL, NUL, each path plus NUL, NUL, "true",
     * NUL, font name. Settings objects with equal values share cache entries.
     */
    private static String buildCacheKey(final DxfFontSettings fontSettings, final String fontName) {
        // Create the cache key from the cache directory, both location collections and the font name
        final StringBuilder s = new StringBuilder();
        final File cacheDir;
        if ((cacheDir = fontSettings.getFontCacheDir()) != null) {
            s.append(cacheDir.getPath());
        }
        s.append((char)0);
        final Collection fontLocations;
        if ((fontLocations = fontSettings.getFontLocations()) != null) {
            for (Object fontLocation : fontLocations) {
                s.append(fontLocation).append((char)0);
            }
        }
        s.append((char)0);
        final Collection fontPaths;
        if ((fontPaths = fontSettings.getFontPaths()) != null) {
            for (Object fontPath : fontPaths) {
                s.append(fontPath).append((char)0);
            }
        }
        // Always "true", so shallow and deep lookups share one entry. A null cached by a shallow
        // lookup also answers a later deep one.
        s.append((char)0).append(true);
        s.append((char)0).append(fontName);

        return s.toString();
    }
}
