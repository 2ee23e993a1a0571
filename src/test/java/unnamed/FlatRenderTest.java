/*
 * Tests that the model space render tree built by EntityCollectionRenderer draws each entity in
 * the right place and colour. read() writes a DXF whose STANDARD style uses a generated SHX font,
 * plus the tables, blocks and entities a test supplies. draw() renders that DXF onto a black 200
 * by 200 image with a y-flipping transform, so at() can look up the pixel of any world point. The
 * tests cover positions and colours, dashed line types, hidden layers, block arrays, entity kinds
 * left out, and a drawing without tables. One test checks viewport mapping through
 * DxfSpatialConverter, and another checks that an external reference is reported in a warning and
 * leaves the image black.
 */
package unnamed;

import de.torrino.dxf.fonts.FontsTest;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The model space render tree built by EntityCollectionRenderer, drawn into an image through a
 * ClipPainter.
 */
class FlatRenderTest {
    @TempDir
    Path dir;

    /**
     * The image side; world and pixel coordinates match apart from the y flip.
     */
    static final int SIZE = 200;
    /** An 'A' that draws a vertical stroke one text height high. */
    static final int[] STROKE = {0x01, 0x84, 0x8c, 0x02, 0x80, 0x00};

    private DxfDocument read(final String tables, final String blocks, final String entities) throws Exception {
        // Writes the font file into the temporary folder before each read, because the FontContext
        // below lists that folder.
        Files.write(dir.resolve("tst.shx"), FontsTest.shx(0x41, STROKE));
        // The STYLE table always comes first, followed by the caller's tables inside the same
        // TABLES section.
        final String dxf = "0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nSTYLE\n70\n1\n"
                + "0\nSTYLE\n2\nSTANDARD\n70\n0\n40\n0\n41\n1\n3\ntst.shx\n0\nENDTAB\n" + tables + "0\nENDSEC\n"
                + "0\nSECTION\n2\nBLOCKS\n" + blocks + "0\nENDSEC\n"
                + "0\nSECTION\n2\nENTITIES\n" + entities + "0\nENDSEC\n0\nEOF\n";
        final Path file = dir.resolve("plan.dxf");
        Files.write(file, dxf.getBytes("ISO-8859-1"));
        // The temporary folder is passed in the list of folders, so tst.shx can be found there.
        return new DxfDocument(file.toString(), null, new FontContext(FontContext.DEFAULT_UNITS, CodePage.DEFAULT,
                List.of(dir.toString()), Collections.emptyList(), null, "tst.shx", "arial.ttf"));
    }

    private static BufferedImage draw(final DxfDocument doc) {
        return draw(doc, null);
    }

    /** Draws the model space without the entity kinds left out, world (x, y) at pixel (x, SIZE - y), on black. */
    private static BufferedImage draw(final DxfDocument doc, final List<EntityKind> leftOut) {
        final EntityRenderer tree = new EntityCollectionRenderer(doc, leftOut, true, false).getRenderer();
        assertNotNull(tree);
        final BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        final Graphics2D g = image.createGraphics();
        // Affine(1, 0, 0, 0, -1, SIZE) keeps x and maps y to SIZE - y, so world (10, 10) lands on
        // pixel (10, 190).
        tree.draw(new PaletteTarget(false), new ClipPainter(g, new Rectangle(0, 0, SIZE, SIZE), false), new Affine(1, 0, 0, 0, -1, SIZE), null, (short) 7);
        g.dispose();
        return image;
    }

    private static int at(final BufferedImage image, final double x, final double y) {
        // Rounds to the nearest pixel, flips y and masks off alpha, so results compare with plain
        // RGB values such as 0xff0000.
        return image.getRGB((int) Math.round(x), (int) Math.round(SIZE - y)) & 0xffffff;
    }

    private static boolean near(final List<Point2D> geometry, final int px, final int py) {
        // A distance below 3 pixels allows for line width and anti-aliasing around each sample.
        for (final Point2D p : geometry) if (p.distance(px, py) < 3.0) return true;
        return false;
    }

    private static void line(final List<Point2D> out, final double x0, final double y0, final double x1, final double y1) {
        // About 200 samples along the segment; for the 80-long line they lie 0.4 units apart, well
        // inside the 3-pixel test.
        for (double t = 0; t <= 1.0; t += 0.005) out.add(new Point2D.Double(x0 + (x1 - x0) * t, y0 + (y1 - y0) * t));
    }

    private static void arc(final List<Point2D> out, final double cx, final double cy, final double r, final double from, final double to) {
        // Samples every half degree.
        for (double a = from; a <= to; a += 0.5) out.add(new Point2D.Double(cx + r * Math.cos(Math.toRadians(a)), cy + r * Math.sin(Math.toRadians(a))));
    }

    @Test
    void drawsEachEntityWhereItLiesAndNothingElse() throws Exception {
        // Block B is a 20-long line from its origin along x.
        final DxfDocument doc = read("",
                "0\nBLOCK\n8\n0\n2\nB\n70\n0\n10\n0\n20\n0\n30\n0\n0\nLINE\n8\n0\n10\n0\n20\n0\n11\n20\n21\n0\n0\nENDBLK\n",
                "0\nLINE\n8\n0\n62\n1\n10\n10\n20\n10\n11\n90\n21\n10\n"
                        + "0\nCIRCLE\n8\n0\n10\n150\n20\n50\n40\n30\n"
                        + "0\nARC\n8\n0\n10\n50\n20\n100\n40\n20\n50\n0\n51\n90\n"
                        + "0\nPOLYLINE\n8\n0\n66\n1\n70\n0\n0\nVERTEX\n8\n0\n10\n110\n20\n110\n0\nVERTEX\n8\n0\n10\n190\n20\n110\n"
                        + "0\nVERTEX\n8\n0\n10\n190\n20\n190\n0\nSEQEND\n"
                        + "0\nTEXT\n8\n0\n10\n10\n20\n150\n40\n20\n1\nA\n"
                        + "0\nINSERT\n8\n0\n2\nB\n10\n10\n20\n60\n41\n2\n42\n2\n");
        final BufferedImage image = draw(doc);

        // Colour 1 is drawn as pure red.
        assertEquals(0xff0000, at(image, 50, 10), "LINE, in its colour 1");
        // (180, 50) and (150, 80) both lie on the circle of radius 30 around (150, 50).
        assertNotEquals(0, at(image, 180, 50), "CIRCLE");
        assertNotEquals(0, at(image, 150, 80), "CIRCLE");
        // The point at 45 degrees on the arc of radius 20 around (50, 100).
        assertNotEquals(0, at(image, 50 + 20 * Math.cos(Math.PI / 4), 100 + 20 * Math.sin(Math.PI / 4)), "ARC");
        // (30, 100) is the 180-degree point, outside the arc's 0 to 90 degrees.
        assertEquals(0, at(image, 30, 100), "ARC ends at 90 degrees");
        assertNotEquals(0, at(image, 150, 110), "POLYLINE");
        assertNotEquals(0, at(image, 190, 150), "POLYLINE");
        // (150, 150) lies on the diagonal from (190, 190) back to (110, 110), so staying black
        // shows no closing segment was drawn.
        assertEquals(0, at(image, 150, 150), "open POLYLINE is not closed");
        // Inserted at (10, 60) with scale 2, the block's line runs from (10, 60) to (50, 60).
        assertNotEquals(0, at(image, 30, 60), "INSERT of B scaled 2");
        assertEquals(0, at(image, 55, 60), "INSERT ends at 10 + 2 * 20");

        // the text: a stroke at x = 10 from y = 150 up by its height
        final List<Point2D> geometry = new ArrayList<>();
        // Sample points along every expected shape, in world coordinates.
        line(geometry, 10, 10, 90, 10);
        arc(geometry, 150, 50, 30, 0, 360);
        arc(geometry, 50, 100, 20, 0, 90);
        line(geometry, 110, 110, 190, 110);
        line(geometry, 190, 110, 190, 190);
        line(geometry, 10, 60, 50, 60);
        // The text's expected stroke: at x = 10, from y = 150 up by its height of 20.
        line(geometry, 10, 150, 10, 170);
        int text = 0;
        // Every lit pixel must be either inside the text box or near an expected shape.
        for (int y = 0; y < SIZE; y++)
            for (int x = 0; x < SIZE; x++) {
                if ((image.getRGB(x, y) & 0xffffff) == 0) continue;
                // Pixel rows 25 to 55 are world y 145 to 175, a box around the text's stroke.
                if (x >= 5 && x <= 40 && y >= SIZE - 175 && y <= SIZE - 145) text++;
                else assertTrue(near(geometry, x, SIZE - y), "stray pixel at " + x + "," + y);
            }
        assertTrue(text > 5, "TEXT drawn: " + text);
    }

    @Test
    void lineTypesByBlockStyleArraysAndHiddenLayers() throws Exception {
        // DASHED has a pattern length of 20, made of a 10-long dash and a 10-long gap; layer HID
        // has colour -1, which marks it as off.
        final DxfDocument doc = read("0\nTABLE\n2\nLTYPE\n70\n1\n0\nLTYPE\n2\nDASHED\n70\n0\n3\n-- --\n72\n65\n73\n2\n40\n20\n49\n10\n74\n0\n49\n-10\n74\n0\n0\nENDTAB\n"
                        + "0\nTABLE\n2\nLAYER\n70\n2\n0\nLAYER\n2\n0\n70\n0\n62\n7\n6\nCONTINUOUS\n0\nLAYER\n2\nHID\n70\n0\n62\n-1\n6\nCONTINUOUS\n0\nENDTAB\n",
                "0\nBLOCK\n8\n0\n2\nC\n70\n0\n10\n0\n20\n0\n30\n0\n0\nLINE\n8\n0\n6\nBYBLOCK\n62\n0\n10\n0\n20\n0\n11\n20\n21\n0\n0\nENDBLK\n",
                "0\nLINE\n8\n0\n6\nDASHED\n10\n10\n20\n20\n11\n190\n21\n20\n"
                        + "0\nLINE\n8\nHID\n10\n10\n20\n50\n11\n190\n21\n50\n"
                        + "0\nINSERT\n8\n0\n6\nDASHED\n62\n3\n2\nC\n10\n10\n20\n100\n70\n3\n44\n40\n"
                        + "0\nINSERT\n8\nHID\n2\nC\n10\n10\n20\n150\n");
        final BufferedImage image = draw(doc);
        // Colour 3 as the standard colour table gives it, for the block's line.
        final int green = StandardColors.getColor((short) 3).getRGB() & 0xffffff;

        // DASHED: 10 drawn, 10 left out, from x = 10 on
        assertNotEquals(0, at(image, 15, 20));
        // 25 falls in the first gap, from 20 to 30.
        assertEquals(0, at(image, 25, 20));
        assertNotEquals(0, at(image, 35, 20));
        for (int x = 10; x <= 190; x++) {
            // Nothing on layer HID is drawn.
            assertEquals(0, at(image, x, 50), "layer HID is off");
            // The block's line lies on layer 0, yet inserted on HID it is still not drawn.
            assertEquals(0, at(image, x, 150), "block on layer 0 inserted on HID");
        }
        // three columns 40 apart; the block's line takes the reference's colour and line type
        for (int col = 0; col < 3; col++) {
            // Each column's line runs from 10 + 40 * col for 20 units, taking green and DASHED
            // from the INSERT; 15 + 40 * col lies in its first dash.
            assertEquals(green, at(image, 15 + 40 * col, 100), "column " + col);
            assertEquals(0, at(image, 25 + 40 * col, 100), "gap of column " + col);
        }
        // Three columns end at 130, so x = 135 stays black.
        assertEquals(0, at(image, 135, 100), "no fourth column");
        assertEquals(0, at(image, 30, 100), "a dash that would begin at the line's end is left out");
    }

    @Test
    void entityKindsLeftOutAreNotDrawn() throws Exception {
        // Two entities, of which only the LINE's kind is left out below.
        final DxfDocument doc = read("", "", "0\nLINE\n8\n0\n10\n10\n20\n10\n11\n90\n21\n10\n0\nCIRCLE\n8\n0\n10\n150\n20\n50\n40\n30\n");
        final BufferedImage image = draw(doc, List.of(EntityKind.LINE));
        assertEquals(0, at(image, 50, 10), "no LINE");
        assertNotEquals(0, at(image, 180, 50), "the CIRCLE");
    }

    @Test
    void drawingWithoutTablesDraws() throws Exception {
        final Path file = dir.resolve("bare.dxf");
        // A file with only an ENTITIES section, no TABLES.
        Files.write(file, "0\nSECTION\n2\nENTITIES\n0\nLINE\n8\n0\n10\n10\n20\n10\n11\n90\n21\n10\n0\nENDSEC\n0\nEOF\n".getBytes("ISO-8859-1"));
        final BufferedImage image = draw(new DxfDocument(file.toString(), null, FontContext.DEFAULT));
        assertNotEquals(0, at(image, 50, 10));
        // Only the line at y = 10 is lit; y = 30 stays black.
        assertEquals(0, at(image, 50, 30));
    }

    /** The spatial converter's views: a paper space viewport maps model space into its window; a VPORT entry cuts it at its window. */
    @Test
    void viewportsMapModelSpaceIntoTheirWindows() throws Exception {
        // The CLIP entry centres its view at (50, 0), 10 high with aspect 4, so 40 wide; the paper
        // space VIEWPORT at (50, 50) is 40 by 20 and views the same centre with height 10.
        final DxfDocument doc = read("0\nTABLE\n2\nVPORT\n70\n1\n0\nVPORT\n2\nCLIP\n70\n0\n12\n50\n22\n0\n40\n10\n41\n4\n0\nENDTAB\n", "",
                "0\nLINE\n8\n0\n10\n0\n20\n0\n11\n100\n21\n0\n"
                + "0\nVIEWPORT\n8\n0\n67\n1\n10\n50\n20\n50\n40\n40\n41\n20\n68\n1\n69\n2\n12\n50\n22\n0\n45\n10\n");
        final DxfSpatialConverter converter = new DxfSpatialConverter();
        converter.convertDrawing(doc);
        // view height 10 in a window 20 high: scale 2 around the view center (50, 0), to the window center (50, 50)
        final BoundsAccumulator paper = converter.getDefaultLayout().getBounds();
        // The line from 0 to 100 scaled by 2 about x = 50 spans -50 to 150, and y = 0 maps to the
        // window centre's y = 50.
        assertEquals(-50.0, paper.min.x, 1e-9);
        assertEquals(150.0, paper.max.x, 1e-9);
        assertEquals(50.0, paper.min.y, 1e-9);
        assertEquals(50.0, paper.max.y, 1e-9);
        // the window of CLIP: 40 x 10 around (50, 0), one unit a unit
        final BoundsAccumulator clip = ((ViewportGroup) converter.getViewportGroups().get("CLIP")).getViews().getBounds();
        // Half of 40 on each side of x = 50 gives 30 to 70.
        assertEquals(30.0, clip.min.x, 1e-9);
        assertEquals(70.0, clip.max.x, 1e-9);
        assertEquals(0.0, clip.max.y, 1e-9);
    }

    @Test
    void externalReferenceIsReportedNotDrawn() throws Exception {
        final Path file = dir.resolve("xref.dxf");
        // The block XR names other.dxf as its file and is inserted at (10, 10).
        Files.write(file, ("0\nSECTION\n2\nBLOCKS\n0\nBLOCK\n8\n0\n2\nXR\n70\n4\n10\n0\n20\n0\n30\n0\n1\nother.dxf\n0\nENDBLK\n0\nENDSEC\n"
                + "0\nSECTION\n2\nENTITIES\n0\nINSERT\n8\n0\n2\nXR\n10\n10\n20\n10\n0\nENDSEC\n0\nEOF\n").getBytes("ISO-8859-1"));
        final List<String> warnings = new ArrayList<>();
        // Collects each warning as its filled message text, instead of showing it.
        final Settings settings = new DefaultSettings() {
            @Override
            public void warnFormatted(final String key, final Object... args) {
                warnings.add(Messages.fill(Messages.getString(key), args));
            }
        };
        final BufferedImage image = draw(new DxfDocument(file.toString(), settings, FontContext.DEFAULT));
        // The warning names the block and its file.
        assertTrue(warnings.contains("External reference XR (other.dxf) is not shown."), warnings.toString());
        // The image must stay black, since the reference draws nothing.
        for (int y = 0; y < SIZE; y++)
            for (int x = 0; x < SIZE; x++) assertEquals(0, image.getRGB(x, y) & 0xffffff);
    }
}
