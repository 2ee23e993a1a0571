/*
 * Tests MTEXT layout and shape-font loading by writing a small SHX font and a minimal DXF into a
 * temporary directory, reading them back through DxfDocument and measuring the laid-out text
 * parts. Each drawing read through read() gets the same font and a STANDARD style that names it,
 * so the glyphs of '1', '2' and 'A' are all the box shape. union() merges the parts' bounds into
 * one rectangle, which is what most assertions check. The last test opens the SHX file itself as a
 * drawing through DrawingLoader.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torrino.dxf.file.DxfEntity;
import de.torrino.dxf.fonts.FontsTest;

class MTextLayoutTest {
    @TempDir
    Path dir;

    /** A square-ish glyph one text height wide: up 8, down 8, right 8 (pen up). */
    static final int[] BOX = { 0x01, 0x84, 0x8c, 0x02, 0x80, 0x00 };
    /** A space one text height wide. */
    static final int[] SPACE = { 0x02, 0x80, 0x00 };

    /**
     * Rewrites tst.shx on every call, mapping codes 0x20, 0x31, 0x32 and 0x41 to the glyphs above,
     * and builds a font context whose path list holds only dir, so the style's "tst.shx" is found
     * there.
     */
    private DxfDocument read(final String entities) throws Exception {
        Files.write(dir.resolve("tst.shx"), FontsTest.shx(0x20, SPACE, 0x31, BOX, 0x32, BOX, 0x41, BOX));
        final String dxf = "0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nSTYLE\n70\n1\n"
                + "0\nSTYLE\n2\nSTANDARD\n70\n0\n40\n0\n41\n1\n3\ntst.shx\n0\nENDTAB\n0\nENDSEC\n"
                + "0\nSECTION\n2\nENTITIES\n" + entities + "0\nENDSEC\n0\nEOF\n";
        final Path file = dir.resolve("plan.dxf");
        // ISO-8859-1 writes each char of the string as one byte, so the MTEXT backslash codes
        // reach the parser unchanged.
        Files.write(file, dxf.getBytes("ISO-8859-1"));
        final FontContext ctx = new FontContext(FontContext.DEFAULT_UNITS, CodePage.DEFAULT,
                List.of(dir.toString()), Collections.emptyList(), null, "tst.shx", "arial.ttf");
        return new DxfDocument(file.toString(), null, ctx);
    }

    private static DxfEntity first(final DxfDocument doc) {
        return (DxfEntity)doc.getEntitySection().getEntityList().get(0);
    }

    /**
     * Returns {minX, minY, maxX, maxY}; the sides start at the opposite extremes so the first part
     * sets each one, and with no parts they stay inverted.
     */
    private static double[] union(final TextPart[] parts) {
        final double[] u = { Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE, -Double.MAX_VALUE };
        for (TextPart p : parts) {
            final BoundingBox b = p.getBounds(0);
            u[0] = Math.min(u[0], b.min.x); u[1] = Math.min(u[1], b.min.y);
            u[2] = Math.max(u[2], b.max.x); u[3] = Math.max(u[3], b.max.y);
        }
        return u;
    }

    @Test
    void paragraphsStackAndHeightChangeLayOutAroundTheMiddleAttachment() throws Exception {
        // Height 2 (code 40), reference width 20 (code 41) and attachment 5 (code 71, middle
        // centre); \P starts a paragraph, {\H4;A} sets height 4 for one letter only, and \S1/2; is
        // a stack.
        final DxfDocument doc = read("0\nMTEXT\n8\n0\n10\n0\n20\n0\n30\n0\n40\n2\n41\n20\n71\n5\n"
                + "1\nAA\\PA{\\H4;A}\\PA\\S1/2;\n");
        final FontResolver mtext = (FontResolver)first(doc);
        final TextPart[] parts = mtext.loadFonts(doc, null);

        // Lines (shape font: ascent h, descent h/4, pitch 5/3 of the largest height):
        // "AA" h 2 (width 4), "A" + "A" h 4 (width 6), "A" + stack 1/2 (parts 0.7 h, bar at h/2).
        // Top 0; bottom = -2 - 5/3*4 - 5/3*2 - (0.7*2 + 0.15*2 - 1 + 0.25*1.4) = -13.05.
        final double[] u = union(parts);
        // Middle attachment centres the block on the insertion point: the widest line, 6, spans -3
        // to 3, and the height 13.05 splits evenly about y = 0.
        assertEquals(-3, u[0], 1e-6);
        assertEquals(3, u[2], 1e-6);
        assertEquals(-13.05 / 2, u[1], 1e-6);
        assertEquals(13.05 / 2, u[3], 1e-6);
        // 1 + 2 + (1 + numerator + denominator + bar) parts
        assertEquals(7, parts.length);
        // describe() joins the paragraphs with spaces and runs the stack's numerator and
        // denominator together.
        assertEquals("AA AA A12", mtext.describe(CodePage.DEFAULT));
    }

    @Test
    void wrapsAtTheReferenceWidthAndAlignsRightForTopRightAttachment() throws Exception {
        // Height 1, reference width 5 and attachment 3 (top right), with three words that cannot
        // all fit on one line.
        final DxfDocument doc = read("0\nMTEXT\n8\n0\n10\n0\n20\n0\n30\n0\n40\n1\n41\n5\n71\n3\n1\nAA AA AA\n");
        final TextPart[] parts = ((FontResolver)first(doc)).loadFonts(doc, null);

        // "AA AA" fills the width 5; the space before the wrapped "AA" is dropped
        assertEquals(4, parts.length);
        final double[] u = union(parts);
        // Top right puts the right edge at x = 0 and the top at y = 0; two lines give ascent 1,
        // one pitch of 5/3 and descent 0.25 below.
        assertArrayEquals(new double[] { -5, -(1 + 5.0 / 3 + 0.25), 0, 0 }, u, 1e-9);
        // The last part is the wrapped "AA", width 2, aligned to the right edge, so it spans -2 to
        // 0.
        final BoundingBox last = parts[3].getBounds(0);
        assertEquals(-2, last.min.x, 1e-9);
        assertEquals(0, last.max.x, 1e-9);
    }

    @Test
    void visitorsGetMTextThroughVisitMText() throws Exception {
        final DxfDocument doc = read("0\nMTEXT\n8\n0\n40\n1\n1\nA\n");
        final List<String> calls = new java.util.ArrayList<>();
        // The proxy records every method name the visitor receives, so the assertion shows that
        // accept makes exactly one call, visitMText, and no other.
        final ExtendedEntityVisitor v = (ExtendedEntityVisitor)java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { ExtendedEntityVisitor.class }, (proxy, m, args) -> { calls.add(m.getName()); return null; });
        ((de.torrino.dxf.file.DxfMTEXT)first(doc)).accept(v, doc, null);
        assertEquals(List.of("visitMText"), calls);
    }

    @Test
    void shapeFileOpensAsDrawingWithOneBlockPerShape() throws Exception {
        final Path shx = dir.resolve("tst.shx");
        // A font file with no style or DXF around it; its codes 0x41 and 0x42 become blocks named
        // from the file's base name and the decimal code.
        Files.write(shx, FontsTest.shx(0x41, FontsTest.SHAPE_A, 0x42, BOX));
        final DxfDocument doc = new DrawingLoader().load(shx.toString(), FontContext.DEFAULT, new DefaultSettings());
        assertNotNull(doc.getBlock("tst65"));
        assertNotNull(doc.getBlock("tst66"));
        // pen down at the origin, up 8, down 8: one polyline; the pen-up move adds nothing
        assertEquals(1, doc.getBlock("tst66").getEntities().size());
        final de.torrino.dxf.file.DxfPOLYLINE pl = (de.torrino.dxf.file.DxfPOLYLINE)doc.getBlock("tst66").getEntities().get(0);
        assertEquals(8, ((de.torrino.dxf.file.DxfVERTEX)pl.getVertices().get(2)).getPoint().y, 1e-9);
    }
}
