/*
 * Gives the stream of a font URL and can keep a copy of its bytes. Without a cache directory, open
 * streams straight from the URL and nothing is kept. With one, open reads the whole content into
 * memory so that save can write it later. save does nothing unless open has buffered data first,
 * so a save before open, or without a cache directory, writes nothing.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import de.torrino.dxf.fonts.DxfFontFinder;

/**
 * Reads a font from a URL; save() then copies the bytes read into the cache directory (if one
 * is given and the font is not a file already there).
 */
public class FontUrlStream {
    private final URL url;
    private final File cacheDir;
    private byte[] data;

    public FontUrlStream(final URL url, final File cacheDir) {
        this.url = url;
        this.cacheDir = cacheDir;
    }

    public InputStream open() throws IOException {
        if (cacheDir == null) {
            return url.openStream();
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final InputStream in = url.openStream();
        try {
            in.transferTo(out);
        }
        finally {
            in.close();
        }
        // Kept for save; each open reads the URL again and replaces the buffer.
        data = out.toByteArray();
        return new ByteArrayInputStream(data);
    }

    public void save() throws IOException {
        // Also returns without writing when the directory check fails.
        if (data == null || !DxfFontFinder.ensureDirectory(cacheDir)) {
            return;
        }
        String name = url.getPath();
        // The cache file takes the last segment of the URL path, for example "/fonts/txt.shx"
        // gives "txt.shx".
        name = name.substring(name.lastIndexOf('/') + 1);
        final File target = new File(cacheDir, name);
        // A file URL that already points at the target would otherwise be rewritten with its own
        // bytes.
        if ("file".equals(url.getProtocol()) && target.equals(new File(url.getPath()))) {
            return;
        }
        // A cache file of the same name is overwritten.
        final OutputStream out = new FileOutputStream(target);
        try {
            out.write(data);
        }
        finally {
            out.close();
        }
    }
}
