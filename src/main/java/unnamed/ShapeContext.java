package unnamed;

import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfINSERT;
import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.fonts.CharShape;
import de.torrino.dxf.fonts.DxfFont;
import de.torrino.dxf.fonts.Unicode;

/**
 * An SHX shape file: a shape font (shape 0 holds the description and the heights above and
 * below the baseline) or a plain shape file. "shapes 1.x" files are read by ShxFont; big fonts
 * and unicode fonts are not supported. A text height h is the font's height above the baseline.
 */
public class ShapeContext implements DxfFont {
    /** A "shapes" file: shape font or shape file. */
    public static final int TYPE_SHAPE = 0;
    /** A big font (double-byte codes). */
    public static final int TYPE_BIG_FONT = 1;
    /** A unicode font. */
    public static final int TYPE_UNIFONT = 2;

    static {
        // msgFromShx, logged when a shape file is opened as a drawing
        Messages.addAppResourceBase("de.torrino.dxf.fonts.DxfFontResourceBundle");
    }

    /** Line spacing of text, in text heights. */
    private static final double LINE_SPACING = 5.0 / 3.0;

    private final String name;
    private final Unicode.UnicodeMapper bigfontMap;
    private String description;
    private int type = TYPE_SHAPE;
    private int above;
    private int below;
    private int modes;
    /** Shapes by their character, in file order. */
    private final Map shapes = new LinkedHashMap();
    /** Shapes by their number. */
    private final Map shapesByCode = new HashMap();
    private final Map charShapes = new HashMap();

    public ShapeContext(final String name) {
        this(name, null);
    }

    /**
     * @param bigfontMap maps double-byte shape numbers to Unicode, or null
     */
    public ShapeContext(final String name, final Unicode.UnicodeMapper bigfontMap) {
        this.name = name;
        this.bigfontMap = bigfontMap;
    }

    public void read(final InputStream in) throws IOException {
        load(in, null, 0);
    }

    /**
     * Reads the file.
     *
     * @param settings receives the progress, may be null
     * @param size the file size, for the progress
     */
    public void load(final InputStream in, final Settings settings, final int size) throws IOException {
        final ByteArrayOutputStream header = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != ShapeFileHeader.HEADER_END) {
            if (b < 0 || header.size() > 64) {
                throw new IOException("Not a shape file: " + name);
            }
            header.write(b);
        }
        final String text = new String(header.toByteArray(), StandardCharsets.ISO_8859_1).toLowerCase();
        if (text.indexOf("shapes 1.") >= 0) {
            type = TYPE_SHAPE;
            new ShxFont(header.toByteArray(), name).load(this, in, settings, size);
        }
        else {
            type = text.indexOf("bigfont") >= 0 ? TYPE_BIG_FONT : TYPE_UNIFONT;
            throw new IOException("Unsupported shape file type '" + text.trim() + "': " + name);
        }
    }

    /** The description of the font (shape 0), else the name it was loaded under. */
    public String getName() {
        return description != null ? description : name;
    }

    /** The number of shapes, the font description not counted. */
    public int getCount() {
        return shapes.size();
    }

    public int getType() {
        return type;
    }

    /**
     * @return the shape of the character, else the shape of that number, else null
     */
    public ShxShape findShape(final char c) {
        final Character key = Character.valueOf(c);
        final ShxShape s = (ShxShape)shapes.get(key);
        return s != null ? s : (ShxShape)shapesByCode.get(key);
    }

    /** The height above the baseline in shape units (0 for a shape file). */
    public float getSize() {
        return above;
    }

    /** The full height (above plus below), 1 if the file gives none. */
    public float getAltSize() {
        return above + below > 0 ? above + below : 1;
    }

    /** Shape fonts carry no width: 1. */
    public double getWidthFactor() {
        return 1.0;
    }

    /** Whether the shapes fill a fixed cell (big and unicode fonts), so that the advance is the cell's. */
    public boolean isBounded() {
        return type != TYPE_SHAPE;
    }

    public void setAbove(final int above) { this.above = above; }

    public void setBelow(final int below) { this.below = below; }

    /** Mode 0: horizontal only; 2: horizontal and vertical. */
    public void setModes(final int modes) { this.modes = modes; }

    // DxfFont

    public double ascent(final double h) { return h; }

    public double descent(final double h) { return above > 0 ? h * below / above : 0; }

    public double leading(final double h) { return Math.max(0, h * LINE_SPACING - ascent(h) - descent(h)); }

    public double baseline(final double h) { return h; }

    public synchronized CharShape getCharShape(final char c) {
        final Character key = Character.valueOf(c);
        if (!charShapes.containsKey(key)) {
            final ShxShape s = findShape(c);
            charShapes.put(key, s != null ? s.toCharShape() : null);
        }
        return (CharShape)charShapes.get(key);
    }

    /**
     * Converts the file into a drawing with one block per shape, named by the file's base name
     * and the shape number (shape 65 of "t.shx" gives block "t65").
     */
    public DxfDocument convert(final Settings settings) {
        final DxfDocument doc = new DxfDocument(false, CodePage.DEFAULT, false, settings, FontContext.DEFAULT);
        final DxfLAYER layer = doc.getDefaultLayer();
        String prefix = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
        if (prefix.toLowerCase().endsWith(".shx")) {
            prefix = prefix.substring(0, prefix.length() - 4);
        }
        final Point2D end = new Point2D.Double();
        // each shape's block is inserted once, at its pen's advance to the right of the last,
        // in rows of 16 a line spacing apart
        final double lineHeight = Math.max(1, above + below) * LINE_SPACING;
        double x = 0;
        int n = 0;
        for (Object o : shapes.values()) {
            final ShxShape s = (ShxShape)o;
            final DxfBLOCK block = s.toBlock(prefix, layer, false, end);
            doc.addBlock(block);
            if (n % 16 == 0) {
                x = 0;
            }
            final DxfINSERT insert = new DxfINSERT();
            insert.setBlockName(block.getBlockName());
            insert.getInsertionPoint().x = x;
            insert.getInsertionPoint().y = -(n / 16) * lineHeight;
            try {
                if (insert.attach(doc)) {
                    doc.addEntity(insert);
                }
            } catch (DxfFileException e) {
                throw new IllegalStateException(e);
            }
            x += Math.max(end.getX(), lineHeight / 2);
            n++;
        }
        doc.setFileName(name);
        return doc;
    }

    // Reading helpers of ShxFont

    /** Reads an unsigned 16-bit little-endian number. */
    public static int readShort(final InputStream in) throws IOException {
        final int lo = in.read();
        final int hi = in.read();
        if ((lo | hi) < 0) {
            throw new EOFException();
        }
        return lo | (hi << 8);
    }

    /** Reads bytes up to a 0 byte (not included). */
    public static byte[] readZeroTerminated(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != 0) {
            if (b < 0) {
                throw new EOFException();
            }
            out.write(b);
        }
        return out.toByteArray();
    }

    public static void readFully(final InputStream in, final byte[] buf) throws IOException {
        int n = 0;
        while (n < buf.length) {
            final int r = in.read(buf, n, buf.length - n);
            if (r < 0) {
                throw new EOFException();
            }
            n += r;
        }
    }

    public static int unsignedByte(final byte b) {
        return b & 0xff;
    }

    /** Printable form of shape bytes: text as is, other bytes as hex. */
    public static String toText(final byte[] bytes) {
        final StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            final int c = b & 0xff;
            if (c >= 0x20 && c < 0x7f) {
                sb.append((char)c);
            }
            else {
                sb.append('<').append(Integer.toHexString(c)).append('>');
            }
        }
        return sb.toString();
    }

    public static void setDescription(final ShapeContext ctx, final byte[] description) {
        ctx.description = new String(description, StandardCharsets.ISO_8859_1);
    }

    public static void addShape(final ShapeContext ctx, final char code, final char chr,
                                final byte[] name, final byte[] def) {
        final char c = code > 0xff && ctx.bigfontMap != null ? ctx.bigfontMap.toUnicode(code) : chr;
        final ShxShape shape = new ShxShape(ctx, code, c, new String(name, StandardCharsets.ISO_8859_1), def);
        ctx.shapes.put(Character.valueOf(c), shape);
        ctx.shapesByCode.put(Character.valueOf(code), shape);
    }

    public static void reportProgress(final Settings settings, final int pos, final int max) {
        if (settings != null && max > 0) {
            settings.setProgress(pos, max);
        }
    }
}
