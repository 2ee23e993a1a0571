package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Signatures of the shape files.
 */
public final class ShapeFileHeader {
    /**
     * The header of a "shapes 1.0" file (shape font or shape file): a ten-character maker tag
     * (not checked, blank here), " shapes 1.0", CR LF and Ctrl-Z.
     */
    public static final byte[] HEADER = "           shapes 1.0\r\n\u001a".getBytes(StandardCharsets.ISO_8859_1);

    /** Ctrl-Z, the last byte of every shape file header. */
    public static final int HEADER_END = 0x1a;

    private ShapeFileHeader() {}
}
