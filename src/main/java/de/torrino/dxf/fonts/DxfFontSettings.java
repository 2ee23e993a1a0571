package de.torrino.dxf.fonts;

import java.io.File;
import java.util.Collection;

import unnamed.DefaultFontSettings;

/**
 * Both location collections and the font cache directory go into every font cache key.
 */
public interface DxfFontSettings extends BigfontMappingProvider, DxfFontConstants {
    final DxfFontSettings.InternalFontSettings defaultSettings = new DefaultFontSettings();

    File getFontCacheDir();

    Collection getFontLocations();

    /**
     * Searched only in deep or background loads, unlike getFontLocations.
     */
    Collection getFontPaths();

    String getTextFontName();

    String getDefaultFontName();

    /**
     * The type of the built-in settings, {@link #defaultSettings}.
     */
    interface InternalFontSettings extends DxfFontSettings {
    }
}
