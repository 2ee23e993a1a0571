/*
 * Checks font loading end to end: shx() assembles a shape font file in memory from a header, an
 * index and the definitions, and the tests write it beside a drawing, into a font directory or
 * into search paths. They then look it up through DxfFontFinder, through a document's text styles
 * or through ShapeContext directly. Outlines are compared through segments(), which flattens a
 * character's shape back into font units. The background-load test hands a listener to
 * findFontAsync and blocks on a future until the font arrives, then checks that the file was
 * copied into the cache directory.
 */
package de.torrino.dxf.fonts;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.TextPart;
import unnamed.ShapeFileHeader;
import unnamed.CodePage;
import unnamed.DxfDocument;
import unnamed.FontContext;
import unnamed.FontResolver;
import unnamed.ShapeContext;

public class FontsTest {
    @TempDir
    Path dir;

    /** Shape 'A': pen down, 8 up, pen up, 8 right, pen down, octant arc r 4 from octant 0 over 2 octants, bulge arc (-8,0) bulge 1. */
    public static final int[] SHAPE_A = { 0x01, 0x84, 0x02, 0x80, 0x01, 0x0a, 0x04, 0x02, 0x0c, 0xf8, 0x00, 0x7f, 0x00 };

    /** A shape font: description "test font", 8 above and 2 below the baseline, and the given shapes (code, bytes). */
    public static byte[] shx(final Object... shapes) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(ShapeFileHeader.HEADER);
        // The entry count includes the description entry, which is stored under code 0; with the
        // single pair (65, SHAPE_A), n is 2.
        final int n = shapes.length / 2 + 1;
        final List<byte[]> defs = new ArrayList<>();
        // The description entry is the NUL-terminated name, then the bytes 8 and 2, which the
        // first test reads back as ascent 1.0 and descent 0.25 of a unit height, then two zero
        // bytes.
        defs.add(bytes("test font\0", 8, 2, 0, 0));
        int last = 0;
        for (int i = 0; i < shapes.length; i += 2) {
            // last ends up as the code of the final pair, which the header records.
            last = (Integer)shapes[i];
            final int[] body = (int[])shapes[i + 1];
            // Each definition is the one-letter name 's', then the zero byte the new array already
            // holds as its terminator, then the shape bytes.
            final byte[] def = new byte[2 + body.length];
            def[0] = (byte)'s';
            for (int j = 0; j < body.length; j++) def[2 + j] = (byte)body[j];
            defs.add(def);
        }
        // Header fields, each a little-endian 16-bit value: 0, the last shape code and the entry
        // count.
        short16(out, 0); short16(out, last); short16(out, n);
        // The index follows, giving each entry's code and definition length in the same order as
        // the definitions written below it.
        short16(out, 0); short16(out, defs.get(0).length);
        for (int i = 0; i < shapes.length; i += 2) {
            short16(out, (Integer)shapes[i]); short16(out, defs.get(i / 2 + 1).length);
        }
        for (byte[] d : defs) out.write(d);
        return out.toByteArray();
    }

    /**
     * Chars become bytes by keeping their low 8 bits, so only Latin-1 text comes out as written;
     * the ints follow the text, so bytes("ab", 1) gives {'a', 'b', 1}.
     */
    private static byte[] bytes(final String s, final int... more) {
        final byte[] b = new byte[s.length() + more.length];
        for (int i = 0; i < s.length(); i++) b[i] = (byte)s.charAt(i);
        for (int i = 0; i < more.length; i++) b[s.length() + i] = (byte)more[i];
        return b;
    }

    /**
     * Low byte first; write keeps only the low 8 bits of v >> 8, so 65 gives 0x41 0x00, and values
     * above 0xffff lose their top bits.
     */
    private static void short16(final ByteArrayOutputStream out, final int v) {
        out.write(v & 0xff);
        out.write(v >> 8);
    }

    /**
     * Font settings with the default units and code page, empty directory lists and no cache
     * directory; textFont fills the slot that the style-text test fills with its shape font.
     */
    public static FontContext settings(final String textFont) {
        return new FontContext(FontContext.DEFAULT_UNITS, CodePage.DEFAULT, Collections.emptyList(),
                Collections.emptyList(), null, textFont, "arial.ttf");
    }

    /** The flattened outline in font units: {type, x, y} per segment. */
    static List<double[]> segments(final CharShape cs, final double units) {
        final List<double[]> l = new ArrayList<>();
        // Scaling by units undoes the font's normalisation to unit height (8 in the first test),
        // and a flatness of 0.01 turns arcs into short lines whose end points lie on the arc
        // within the tests' tolerances.
        final PathIterator it = cs.getOutline().getPathIterator(AffineTransform.getScaleInstance(units, units), 0.01);
        final double[] c = new double[6];
        for (; !it.isDone(); it.next()) {
            // Only the first coordinate pair of each segment is kept, which is the end point for
            // SEG_MOVETO and SEG_LINETO.
            l.add(new double[] { it.currentSegment(c), c[0], c[1] });
        }
        return l;
    }

    @Test
    void shxFontBesideDrawingGivesOutlineOfItsBytes() throws IOException {
        Files.write(dir.resolve("tst.shx"), shx(65, SHAPE_A));
        final String drawing = dir.resolve("plan.dxf").toAbsolutePath().toString();

        // The name has no extension and the directory lists are empty, so the .shx file is found
        // through the directory of the drawing path; plan.dxf itself is never written.
        final DxfFont font = DxfFontFinder.findFont(settings(null), "tst", drawing, CodePage.DEFAULT, null);

        assertTrue(font instanceof ShapeContext, "found beside the drawing: " + font);
        assertEquals("test font", font.getName());
        // Heights are divided by the 8 units above the baseline: the ascent is 8/8 = 1.0 and the
        // descent 2/8 = 0.25.
        assertEquals(1.0, font.ascent(1.0), 1e-9);
        assertEquals(0.25, font.descent(1.0), 1e-9);
        final List<double[]> s = segments(font.getCharShape('A'), 8);
        // pen moves: a line from (0,0) up to (0,8), then a move to (8,8)
        assertArrayEquals(new double[] { PathIterator.SEG_MOVETO, 0, 0 }, s.get(0), 1e-6);
        assertArrayEquals(new double[] { PathIterator.SEG_LINETO, 0, 8 }, s.get(1), 1e-6);
        // Index 2 is where the pen-up move lands, at (8,8).
        assertEquals(8, s.get(2)[1], 1e-6);
        assertEquals(8, s.get(2)[2], 1e-6);
        // the octant arc turns a quarter circle about (4,8) to (4,12), the bulge arc a half circle
        // about (0,12) through (0,16) to (-4,12)
        double maxY = 0;
        boolean quarterDone = false;
        // Segments from index 3 on are the flattened arcs; points up to and including (4,12) are
        // checked against the octant arc's centre, and those after it against the bulge arc's
        // centre.
        for (double[] p : s.subList(3, s.size())) {
            final double r1 = Math.hypot(p[1] - 4, p[2] - 8), r2 = Math.hypot(p[1], p[2] - 12);
            if (!quarterDone) {
                assertEquals(4, r1, 0.05, "on the octant arc");
                quarterDone = Math.abs(p[1] - 4) < 1e-6 && Math.abs(p[2] - 12) < 1e-6;
            }
            else {
                assertEquals(4, r2, 0.05, "on the bulge arc");
            }
            maxY = Math.max(maxY, p[2]);
        }
        assertTrue(quarterDone);
        assertEquals(16, maxY, 0.05);
        final double[] end = s.get(s.size() - 1);
        assertEquals(-4, end[1], 1e-6);
        assertEquals(12, end[2], 1e-6);
        // A code that is missing from the index gives null rather than a shape.
        assertNull(font.getCharShape('B'));
    }

    @Test
    void shapeFileTypesAndBrokenFilesAreRefused() {
        // The read ends in an IOException, yet the big-font type taken from the header text has
        // already been set.
        final ShapeContext big = new ShapeContext("big.shx");
        assertThrows(IOException.class, () -> big.read(new java.io.ByteArrayInputStream(
                "xxxxxxxxxx bigfont 1.0\r\n\u001a\0\0".getBytes(java.nio.charset.StandardCharsets.ISO_8859_1))));
        assertEquals(ShapeContext.TYPE_BIG_FONT, big.getType());
        // Two hundred zero bytes lack the shape file header and are refused.
        assertThrows(IOException.class, () -> new ShapeContext("x").read(new java.io.ByteArrayInputStream(new byte[200])));
    }

    @Test
    void textGetsOutlinesOfItsStyleTrueTypeFontElseTheDefaultFont() throws Exception {
        // text font: the shape font in a font location; 'H' is a line 8 up, one text height wide
        Files.write(dir.resolve("tst.shx"), shx(0x48, new int[] { 0x01, 0x84, 0x02, 0x8c, 0x80, 0x00 }));
        // A TEXT entity at (1,2,0) with height 2.5 and the string H; the style group 7 is left
        // open so that each copy is followed by its own style name.
        final String text = "0\nTEXT\n8\n0\n10\n1\n20\n2\n30\n0\n40\n2.5\n1\nH\n7\n";
        // Two styles: DV names the system font DejaVu Sans, and GONE names a shape file that is
        // not in the test directory, so its text needs a fallback.
        final String dxf = "0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nSTYLE\n70\n2\n"
                + "0\nSTYLE\n2\nDV\n70\n0\n40\n0\n41\n1\n3\nDejaVu Sans\n"
                + "0\nSTYLE\n2\nGONE\n70\n0\n40\n0\n41\n1\n3\nnosuch.shx\n0\nENDTAB\n0\nENDSEC\n"
                + "0\nSECTION\n2\nENTITIES\n" + text + "DV\n" + text + "GONE\n0\nENDSEC\n0\nEOF\n";
        // The drawing sits in a subdirectory, so tst.shx is not beside it and has to come from the
        // directory list in the context.
        final Path file = dir.resolve("sub").resolve("plan.dxf");
        Files.createDirectories(file.getParent());
        Files.write(file, dxf.getBytes("ISO-8859-1"));
        final DxfDocument doc = new DxfDocument(file.toString(), null, new FontContext(FontContext.DEFAULT_UNITS,
                CodePage.DEFAULT, List.of(dir.toString()), Collections.emptyList(), null, "tst.shx", "arial.ttf"));
        final unnamed.EntityList entities = doc.getEntitySection().getEntityList();

        final TextPart[] tt = ((FontResolver)entities.get(0)).loadFonts(doc, null);
        // Weight 1 marks a filled outline, and weight 0 the line outline of a shape font.
        assertEquals(1, tt[0].getWeight(), "filled");
        final java.awt.geom.Rectangle2D h = new TrueTypeFont("DejaVu Sans", java.awt.Font.decode("DejaVu Sans"))
                .getCharShape('H').getOutline().getBounds2D();
        final java.awt.geom.Rectangle2D ink = tt[0].getOutline().getBounds2D();
        // The bounds start at y 0 although the text is placed at y 2, so the part's outline is
        // local to the text; the glyph's width is scaled by 2.5, just as its height is.
        assertEquals(2.5, ink.getHeight(), 1e-3, "cap height = text height");
        assertEquals(h.getWidth() * 2.5, ink.getWidth(), 1e-3);
        assertEquals(0, ink.getMinY(), 1e-3, "on the baseline");

        // GONE's font file is not found, so the context's text font tst.shx draws the text, with
        // the 8 units of 'H' scaled by 2.5/8.
        final TextPart[] shx = ((FontResolver)entities.get(1)).loadFonts(doc, null);
        assertEquals(0, shx[0].getWeight(), "lines");
        final java.awt.geom.Rectangle2D line = shx[0].getOutline().getBounds2D();
        assertEquals(2.5, line.getHeight(), 1e-6, "the shape font's 8 units up at text height 2.5");
        assertEquals(0, line.getMinY(), 1e-6);
        assertEquals("H", ((FontResolver)entities.get(1)).describe(CodePage.DEFAULT));

        // without the text font as well, the default (TrueType) font is used
        final DxfDocument bare = new DxfDocument(file.toString(), null, settings("none.shx"));
        assertEquals(1, ((FontResolver)bare.getEntitySection().getEntityList().get(1)).loadFonts(bare, null)[0].getWeight());
    }

    @Test
    void fontOnlyInSearchPathsLoadsInBackgroundIntoTheCache() throws Exception {
        // Fonts here are reachable only through the search-path list, which is the fourth
        // constructor argument; the fifth is the cache directory.
        final Path paths = Files.createDirectories(dir.resolve("paths"));
        Files.write(paths.resolve("bg.dvft"), new byte[] { 1, 2, 3 });
        Files.write(paths.resolve("bg.shx"), shx(65, SHAPE_A));
        final Path cache = dir.resolve("cache");
        final FontContext ctx = new FontContext(FontContext.DEFAULT_UNITS, CodePage.DEFAULT, Collections.emptyList(),
                List.of(paths.toString()), cache.toFile(), null, null);
        final DxfFont dflt = new TrueTypeFont("default", java.awt.Font.decode("DejaVu Sans"));
        final java.util.concurrent.CompletableFuture<DxfFont> loaded = new java.util.concurrent.CompletableFuture<>();
        // fontLoaded completes the future, and the test waits on it for at most 10 seconds.
        final DxfFontLoadListener listener = new DxfFontLoadListener() {
            public DxfFont getFont() { return null; }
            public void fontLoaded(final DxfFont font) { loaded.complete(font); }
        };

        // While the font loads, the default passed in is returned at once, and the listener is
        // told about the real font later.
        assertSame(dflt, DxfFontFinder.findFontAsync(ctx, "bg.shx", null, CodePage.DEFAULT, dflt, listener));
        // the unreadable .dvft file is passed over for the .shx file
        final DxfFont font = loaded.get(10, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("test font", font.getName());
        assertTrue(Files.exists(cache.resolve("bg.shx")), "copied into the cache directory");
        // The second lookup passes no listener and gets the loaded instance straight back, so the
        // font comes from the cache and is not loaded again.
        assertSame(font, DxfFontFinder.findFontAsync(ctx, "bg.shx", null, CodePage.DEFAULT, dflt, null));
    }
}
