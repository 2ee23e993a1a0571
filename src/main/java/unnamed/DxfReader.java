package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Looks at the start of a file to tell shape files (SHX) from drawings.
 */
public class DxfReader {
    /** A "shapes" file: shape font or shape file. */
    public static final int FLAG_SHAPES = 0x10;
    /** A big font. */
    public static final int FLAG_BIGFONT = 0x20;
    /** A unicode font. */
    public static final int FLAG_UNIFONT = 0x40;

    private final File file;

    public DxfReader(final String file) {
        this.file = new File(file);
    }

    /**
     * @return FLAG_SHAPES, FLAG_BIGFONT or FLAG_UNIFONT for shape files (their header ends with
     *         Ctrl-Z within the first 64 bytes), else 0
     */
    public int getFileFlags() throws IOException {
        final byte[] buf = new byte[64];
        int n = 0;
        final InputStream in = new FileInputStream(file);
        try {
            int r;
            while (n < buf.length && (r = in.read(buf, n, buf.length - n)) > 0) {
                n += r;
            }
        }
        finally {
            in.close();
        }
        for (int i = 0; i < n; i++) {
            if (buf[i] == ShapeFileHeader.HEADER_END) {
                final String head = new String(buf, 0, i, StandardCharsets.ISO_8859_1).toLowerCase();
                if (head.indexOf("shapes 1.") >= 0) return FLAG_SHAPES;
                if (head.indexOf("bigfont 1.") >= 0) return FLAG_BIGFONT;
                if (head.indexOf("unifont 1.") >= 0) return FLAG_UNIFONT;
                break;
            }
        }
        return 0;
    }

    public long getFileSize() {
        return file.length();
    }
}
