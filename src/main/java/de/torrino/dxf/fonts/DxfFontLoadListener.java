package de.torrino.dxf.fonts;

/**
 * Told when a font that was looked up in the background has been loaded.
 */
public interface DxfFontLoadListener {
    /**
     * @return the font this listener already holds, or null
     */
    DxfFont getFont();

    /**
     * Called from the loading thread with the loaded font (null if none was found).
     */
    void fontLoaded(DxfFont font);
}
