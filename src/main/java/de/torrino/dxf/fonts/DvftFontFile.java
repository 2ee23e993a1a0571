package de.torrino.dxf.fonts;

import java.io.IOException;
import java.io.InputStream;

/**
 * A font in the program's own ".dvft" format. No description of that format exists, so no file
 * can be read: the constructor always reports the file as unreadable, and the font finder goes on
 * with the ".shx" file of the same name. No instance is ever created.
 */
public final class DvftFontFile implements DxfFont {
    /**
     * @throws IOException always: the format is not supported
     */
    public DvftFontFile(final String urlPath, final InputStream in) throws IOException {
        throw new IOException("Unsupported DVFT font file: " + urlPath);
    }

    public String getName() { throw new IllegalStateException(); }

    public double ascent(final double h) { throw new IllegalStateException(); }

    public double descent(final double h) { throw new IllegalStateException(); }

    public double leading(final double h) { throw new IllegalStateException(); }

    public double baseline(final double h) { throw new IllegalStateException(); }

    public CharShape getCharShape(final char c) { throw new IllegalStateException(); }
}
