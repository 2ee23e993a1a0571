/*
 * Builds one lookup map of TrueType fonts, first from every font the local graphics environment
 * reports and then from .ttf/.ttc files found by recursively scanning platform font directories.
 * Those directories are windir\fonts on Windows, the X server font path from "xset q" plus
 * ~/Library/Fonts on Mac OS X, and the X server font path elsewhere. All scanning happens in the
 * constructor. DxfFontFinder then calls hasFont to decide whether a bare name is a TrueType font,
 * and getFont as a fallback when Font.decode yields the dialog family.
 */
package de.torrino.dxf.fonts;

import de.torrino.util.debug.Debug;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import unnamed.AppParameters;
import unnamed.FontEntry;
import unnamed.FontName;
import unnamed.LazyTtfFontEntry;
import unnamed.SystemFontEntry;

public class TTFAccess {
    /**
     * Fonts reported by the graphics environment at construction time.
     */
    public Font[] systemFonts;
    /**
     * Lowercase key to FontEntry: system fonts are keyed by the name FontName extracts, scanned
     * files by their lowercase file name including the extension, so "Arial.TTF" is stored as
     * "arial.ttf".
     */
    Map fontsByName;

    /**
     * System fonts go in first, each put replacing an earlier one with the same key; scanned files
     * never replace an existing entry.
     */
    public TTFAccess() {
        fontsByName = new HashMap();
        systemFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
        for (int i = 0; i < systemFonts.length; i++) {
            FontName fontName = new FontName(systemFonts[i].getFontName());
            fontsByName.put(fontName.name.toLowerCase(), new SystemFontEntry(systemFonts[i]));
            Debug.trace("Added system font " + fontName.name);
        }
        // Any Throwable during discovery or scanning is logged and swallowed, so the system-font
        // entries and whatever files were added before the failure remain usable.
        try {
            Collection fontDirs = new LinkedList();
            if (AppParameters.isWindows()) {
                Collection winFonts;
                final String windir;
                File nativeFonts;
                // If windir is unset or is not a directory, no Windows directory is scanned.
                if (((windir = System.getenv("windir")) != null) &&
                        (nativeFonts = new File(windir + File.separator + "fonts")).isDirectory()) {
                    winFonts = new ArrayList(1);
                    winFonts.add(nativeFonts);
                }
                else {
                    winFonts = Collections.emptyList();
                }
                fontDirs.addAll(winFonts);
            }
            else {
                final String osname = System.getProperty("os.name");
                if (osname.toLowerCase().startsWith("mac os x")) {
                    Collection linuxFonts = new LinkedList();
                    linuxFonts.addAll(getXsetFontDirs());
                    File macFonts;
                    if ((macFonts =
                            new File(System.getProperty("user.home") +
                                    File.separator +
                                    "Library" +
                                    File.separator +
                                    "Fonts")).isDirectory()) {
                        // File equality compares paths, so this stops a second copy when xset
                        // already listed the same path; the canonical-path set in the scan also
                        // catches other duplicates.
                        if (!linuxFonts.contains(macFonts)) {
                            linuxFonts.add(macFonts);
                        }
                    }
                    fontDirs.addAll(linuxFonts);
                }
                else {
                    fontDirs.addAll(getXsetFontDirs());
                }
            }

            // Shared across every directory and every level of recursion, so a directory reached
            // twice, through nesting or a symbolic link, is scanned once and a link cycle cannot
            // recurse forever.
            Set scannedDirs = new HashSet();
            for (Object o : fontDirs) {
                final File fontDir = (File)o;
                scanFontDirectory(fontDir, scannedDirs);
            }
        }
        catch (Throwable t) {
            Debug.info(t);
        }
    }

    /**
     * Only reads the map; unlike getFont it never adds an entry for an unknown name.
     */
    public final boolean hasFont(final String name) {
        FontName parsedName = new FontName(name);
        FontEntry fontEntry = (FontEntry)fontsByName.get(parsedName.name.toLowerCase());

        if (fontEntry != null)
            return true;
        else
            return false;
    }

    /**
     * The canonical path is recorded before listing, which is what ends recursion on cycles;
     * listFiles returns null for an unreadable directory or an I/O error.
     */
    private void scanFontDirectory(final File fontDir, final Set scannedPaths) throws IOException {
        final String dirPath = fontDir.getCanonicalPath();
        if (scannedPaths.contains(dirPath)) {
            // Already scanned font path
            return;
        }
        scannedPaths.add(dirPath);
        FontEntry fontEntry;
        final File[] arr = fontDir.listFiles();
        if (arr == null) {
            // Unreadable directory: skip it
            return;
        }
        // For a lowercase file name seen more than once, the first file met creates the entry and
        // later files are attached with addFile; each listing is walked from its end, descending
        // into subdirectories as they are met.
        for (int i = arr.length - 1; i >= 0; --i) {
            if (arr[i].isDirectory()) {
                scanFontDirectory(arr[i], scannedPaths);
            }
            else {
                String fName = arr[i].getName().toLowerCase();
                if (fName.endsWith(".ttf") || fName.endsWith(".ttc")) {
                    if ((fontEntry = (FontEntry)fontsByName.get(fName)) == null) {
                        fontEntry = new LazyTtfFontEntry(this, arr[i]);
                        fontsByName.put(fName, fontEntry);
                        Debug.trace("Added file font " + fName);
                    }
                    else {
                        // A key held by an entry that is not a LazyTtfFontEntry, such as a system
                        // font with the same key, keeps that entry and the file is dropped.
                        if (fontEntry instanceof LazyTtfFontEntry) {
                            // Register a further file for this font
                            ((LazyTtfFontEntry)fontEntry).addFile(arr[i]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads the line after "Font Path" from "xset q" and splits it on commas; for
     * "/usr/share/fonts/X11/misc/,unix/:7100,built-ins" only the misc directory is kept, if it
     * exists. Failures are logged and give an empty list.
     */
    private static Collection getXsetFontDirs() {
        final Process xset;
        try {
            xset = Runtime.getRuntime().exec("xset q");
            try {
                InputStreamReader reader =
                        new InputStreamReader(xset.getInputStream());
                BufferedReader br = new BufferedReader(reader);
                String line;
                while ((line = br.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("Font Path")) {
                        // Read directories
                        if ((line = br.readLine()) != null) {
                            Collection fontDirs = new LinkedList();
                            String[] dirs = line.trim().split(",");
                            for (int i = 0; i < dirs.length; i++) {
                                File f;
                                // Entries containing a colon are skipped (not handled)
                                if ((dirs[i].indexOf(':') < 0) &&
                                        (f = new File(dirs[i])).isDirectory()) {
                                    fontDirs.add(f);
                                }
                            }
                            return fontDirs;
                        }
                        // A "Font Path" header with nothing after it gives an empty result.
                        break;
                    }
                }
                return Collections.emptyList();
            }
            finally {
                // Destroying the process in finally keeps xset from lingering after an early
                // return or an exception.
                xset.destroy();
            }
        }
        catch (Throwable t) {
            Debug.warn(t);
        }
        return Collections.emptyList();
    }

    public Font getFont(String fontName) {
        FontName parsedName = new FontName(fontName);
        final String key = parsedName.name.toLowerCase();
        FontEntry fontEntry = (FontEntry)fontsByName.get(key);
        // An unknown name gets a LazyTtfFontEntry built from the name and stored, so later hasFont
        // calls for that name return true.
        if (fontEntry == null) {
            Debug.warn("TTF font %0 not avaible!", fontName);
            fontEntry = new LazyTtfFontEntry(this, fontName);
            fontsByName.put(key, fontEntry);
        }
        Font result = fontEntry.getFont();
        // Only when the parsed name carries a size is the font derived with the parsed style and
        // that size; otherwise the entry's font is returned as is.
        if (parsedName.size != null) {
            result = result.deriveFont(parsedName.style, parsedName.size.floatValue());
        }

        return result;
    }
}
