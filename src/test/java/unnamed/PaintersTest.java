/*
 * Tests the painting layer against a 100 by 100 RGB image: ClipPainter drawing, counting, culling
 * and skipping, MappedPainter with antialiasing and a highlight colour, PolygonClipper on
 * coordinates far outside the image, HitTestDrawer, the transform classes, and PaletteTarget
 * colour keys. JUnit creates a new instance for each test method, so each test gets a fresh image
 * and Graphics2D. modelSpace() reads a two-line drawing from a temporary file and turns it into a
 * renderer, which the first two tests draw through VIEW. Pixel checks use exact pure red where
 * nothing is blended, and colour thresholds where antialiasing is on.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

class PaintersTest
{
    private final BufferedImage img = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
    private final Graphics2D g = img.createGraphics();

    private boolean red(int x, int y)
    {
        // Exact comparison with pure red; a pixel blended by antialiasing does not match.
        return img.getRGB(x, y) == Color.RED.getRGB();
    }

    private static DxfPoint2D p(double x, double y)
    {
        return new DxfPoint2D(x, y);
    }

    @TempDir
    Path dir;

    /**
     * A red line (0,0)-(10,0) and a line of colour 7 (0,5)-(10,5), read and converted as the
     * applet does, with the view mapping model (0..10) to pixels (10..90), y up.
     */
    private EntityRenderer modelSpace() throws Exception
    {
        // Layer 0 has colour 7; the first line overrides it with colour 1 (red) at y = 0, and the
        // second uses colour 7 at y = 5.
        String dxf = "0\nSECTION\n2\nTABLES\n0\nTABLE\n2\nLAYER\n70\n1\n0\nLAYER\n2\n0\n70\n0\n62\n7\n6\nCONTINUOUS\n"
              + "0\nENDTAB\n0\nENDSEC\n0\nSECTION\n2\nENTITIES\n"
              + "0\nLINE\n8\n0\n62\n1\n10\n0\n20\n0\n30\n0\n11\n10\n21\n0\n31\n0\n"
              + "0\nLINE\n8\n0\n62\n7\n10\n0\n20\n5\n30\n0\n11\n10\n21\n5\n31\n0\n"
              + "0\nENDSEC\n0\nEOF\n";
        Path file = Files.write(dir.resolve("lines.dxf"), dxf.getBytes(StandardCharsets.US_ASCII));
        DxfDocument doc = new DxfDocument(file.toString(), null, FontContext.DEFAULT);
        return new EntityCollectionRenderer(doc, null, true, true).getRenderer();
    }

    /**
     * The scale is applied first, then the translation: model (0,0) maps to (10,90) and model
     * (10,5) to (80,-40), then to (90,50).
     */
    private static final Transform2D VIEW = TransformFactory.translation(10, 90).concatenate(TransformFactory.scale(8, -8));

    @Test
    void drawsTheModelSpaceThroughTheClipPainter() throws Exception
    {
        ClipPainter painter = new ClipPainter(g, new Rectangle(0, 0, 100, 100), false);
        modelSpace().draw(PaletteTarget.BOUNDS, painter, VIEW, null, (short) 7);
        // The red line at model y = 0 covers row 90 from x 10 to 90 and stops there.
        assertTrue(red(10, 90) && red(50, 90) && red(90, 90) && !red(95, 90));
        // The colour 7 line at model y = 5 lands on row 50, and colour 7 comes out white for
        // PaletteTarget.BOUNDS.
        assertEquals(Color.WHITE.getRGB(), img.getRGB(50, 50));
        assertEquals(2, painter.drawnCount);
    }

    @Test
    void highlightsThroughMappedAntialiasedPainterInOneColour() throws Exception
    {
        Object hint = g.getRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING);
        ClipPainter clip = new ClipPainter(g, new Rectangle(0, 0, 100, 100), true);
        EntityPainter painter = new MappedPainter(new GraphicsWrapper(clip), new ReduceMapper(VIEW));
        // The view transform now sits in the ReduceMapper, so draw gets the identity; the
        // DrawContext's red replaces each entity colour, so the colour 7 line turns red as well.
        modelSpace().draw(new DrawContext(PaletteTarget.BOUNDS, Color.RED), painter, Transform2D.IDENTITY, null, (short) 7);
        for (int y : new int[]{90, 50})
        {
            Color c = new Color(img.getRGB(50, y));
            // Antialiasing blends the edges, so any strong red with no green counts, on both rows.
            assertTrue(c.getRed() > 100 && c.getGreen() == 0, "at y " + y + ": " + c);
        }
        // antialiasing was on for the draws only
        assertEquals(hint, g.getRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING));
    }

    @Test
    void clipPainterDrawsThroughTheTransformAndCounts()
    {
        ClipPainter painter = new ClipPainter(g, new Rectangle(0, 0, 100, 100), false);
        // Maps (x, y) to (2x + 10, 2y + 10), so the segment (0,0)-(20,0) covers row 10 from x 10
        // to 50 and x 60 stays unpainted.
        Transform2D view = TransformFactory.translation(10, 10).concatenate(TransformFactory.scale(2, 2));
        painter.drawSegment(p(0, 0), p(20, 0), view, Color.RED);
        assertTrue(red(30, 10) && red(50, 10) && !red(60, 10));
        // a shape goes through the same transformation (translation, not shear)
        painter.drawShape(new Rectangle2D.Double(0, 10, 5, 5), view, Color.RED, true);
        assertTrue(red(15, 35) && !red(5, 35) && !red(15, 15));
        // a triangle is closed unless drawn open
        painter.drawPolyline(new DxfPoint2D[]{p(0, 40), p(40, 40), p(40, 20)}, 3, Transform2D.IDENTITY, Color.RED, LineStyle.DEFAULT);
        assertTrue(red(20, 30));
        // Left open, the closing edge from (90,60) to (50,80), through (70,70), is not drawn.
        painter.drawPolyline(new DxfPoint2D[]{p(50, 80), p(90, 80), p(90, 60)}, 3, Transform2D.IDENTITY, Color.RED, LineStyle.DRAW_OPEN);
        assertFalse(red(70, 70));
        // outside the clip: not drawn, not counted
        painter.drawSegment(p(200, 0), p(300, 50), Transform2D.IDENTITY, Color.RED);
        // The segment, the shape and both polylines; the segment outside the clip adds nothing.
        assertEquals(4, painter.drawnCount);
        BoundingBox box = new BoundsAccumulator(new Rectangle2D.Double(0, 0, 10, 10));
        // The box (0,0)-(10,10) maps to (10,10)-(30,30), inside the clip; moved 150 to the right
        // it lies wholly outside and is culled.
        assertFalse(painter.isCulled(view, box));
        assertTrue(painter.isCulled(TransformFactory.translation(150, 0), box));
    }

    @Test
    void clipPainterHandlesOnlyEverySkipIntervalthCall()
    {
        ClipPainter painter = new ClipPainter(g, new Rectangle(0, 0, 100, 100), false);
        // With an interval of 2 the first, third and fifth calls draw, so rows 10, 30 and 50 turn
        // red and the count is 3.
        painter.skipInterval = 2;
        for (int y = 10; y <= 50; y += 10)
            painter.drawSegment(p(0, y), p(99, y), Transform2D.IDENTITY, Color.RED);
        assertTrue(red(5, 10) && !red(5, 20) && red(5, 30) && !red(5, 40) && red(5, 50));
        assertEquals(3, painter.drawnCount);
    }

    @Test
    void polygonClipperDrawsTheVisiblePartOfFarOffLines()
    {
        g.setColor(Color.RED);
        Rectangle clip = new Rectangle(0, 0, 100, 100);
        // Coordinates near the int limits: only the pieces inside the clip show, row 50 from x 0
        // to 50 and column 50 from y 50 down to the bottom, and the call returns true.
        assertTrue(PolygonClipper.clipPolygon(g, new int[]{-2000000000, 50, 50}, new int[]{50, 50, 2000000000}, 3, clip));
        assertTrue(red(0, 50) && red(50, 50) && red(50, 99) && !red(99, 50));
        // Every point lies left of the clip, so nothing is drawn and the call returns false.
        assertFalse(PolygonClipper.clipPolygon(g, new int[]{-50, -10, -10}, new int[]{0, 500, -500}, 3, clip));
        // a segment cutting only a corner of the clip
        assertTrue(PolygonClipper.clipPolygon(g, new int[]{-10, 10}, new int[]{10, -10}, 2, clip));
        assertTrue(red(0, 0));
    }

    @Test
    void hitTestDrawerHitsLinesAcrossAndFilledShapesOver()
    {
        Rectangle2D area = new Rectangle2D.Double(9, 9, 2, 2);
        // The hit area is the 2 by 2 square around (10,10).
        HitTestDrawer d = new HitTestDrawer(area);
        // The square is not filled and its outline runs 10 units from the area, so it does not
        // hit.
        d.drawShape(new Rectangle2D.Double(0, 0, 20, 20), Transform2D.IDENTITY, Color.RED, false);
        assertFalse(d.hit);
        // The open polyline runs along y = 0 and x = 20, away from the area.
        d.drawPolyline(new DxfPoint2D[]{p(0, 0), p(20, 0), p(20, 20)}, 3, Transform2D.IDENTITY, Color.RED, LineStyle.DRAW_OPEN);
        assertFalse(d.hit);
        assertFalse(d.isCulled(Transform2D.IDENTITY, new BoundsAccumulator(new Rectangle2D.Double(0, 0, 20, 20))));
        // Closed, the polyline adds the diagonal from (20,20) to (0,0), through (10,10), which
        // hits.
        d.drawPolyline(new DxfPoint2D[]{p(0, 0), p(20, 0), p(20, 20)}, 3, Transform2D.IDENTITY, Color.RED, LineStyle.DEFAULT);
        assertTrue(d.hit);
        // After the hit the same box that was not culled before is culled.
        assertTrue(d.isCulled(Transform2D.IDENTITY, new BoundsAccumulator(new Rectangle2D.Double(0, 0, 20, 20))));
        HitTestDrawer f = new HitTestDrawer(area);
        // Filled, the square covers the area and hits.
        f.drawShape(new Rectangle2D.Double(0, 0, 20, 20), Transform2D.IDENTITY, Color.RED, true);
        assertTrue(f.hit);
    }

    @Test
    void transformsComposeAsMatrices()
    {
        // A quarter turn maps (1,0) to (0,1), counter-clockwise.
        DxfPoint2D r = TransformFactory.rotation(Math.PI / 2).transformVertex(p(1, 0));
        assertEquals(0, r.x, 1e-12);
        assertEquals(1, r.y, 1e-12);
        // multiplyBy applies its argument first
        Affine a = Affine.translation(10, 0);
        a.multiplyBy(new Affine(2, 0, 0, 0, 2, 0));
        // (1,1) is scaled to (2,2), then translated to (12,2).
        assertEquals(12, a.transformVertex(p(1, 1)).x, 1e-12);
        // the 2D part of a 3D matrix: x/y rows, translation from the last column
        Transform3D m = TransformFactory.translation(3, 4, 5).multiply(TransformFactory.rotationZ(Math.PI / 2));
        for (Transform2D t : new Transform2D[]{new Transform2DFrom3D(m), new Affine(m)})
        {
            DxfPoint2D q = t.transformVertex(p(1, 0));
            assertEquals(3, q.x, 1e-12);
            assertEquals(5, q.y, 1e-12);
            assertFalse(t.isIdentity());
        }
        assertTrue(new Transform2DFrom3D(Transform3D.IDENTITY).isIdentity());
        Transform2D v = TransformFactory.translation(7, -2).concatenate(TransformFactory.scale(3, 4));
        // Mapping through the transform and then its inverse returns the original point.
        DxfPoint2D back = v.invert().transformVertex(v.transformVertex(p(5, 6)));
        assertEquals(5, back.x, 1e-12);
        assertEquals(6, back.y, 1e-12);
    }

    @Test
    void keysColourByIndexBackgroundAndLayer()
    {
        DxfLAYER layer = new DxfLAYER("L");
        // Index 7 is white for BOUNDS and black for ALTERNATE, while index 1 is red in both.
        assertEquals(Color.WHITE, PaletteTarget.BOUNDS.getColor((short) 7, layer));
        assertEquals(Color.BLACK, PaletteTarget.ALTERNATE.getColor((short) 7, layer));
        assertEquals(Color.RED, PaletteTarget.ALTERNATE.getColor((short) 1, layer));
        assertEquals(new Color(204, 0, 0), PaletteTarget.BOUNDS.getColor((short) 12, layer));
        assertTrue(PaletteTarget.BOUNDS.isVisible(layer));
        layer.setVisible(false);
        assertFalse(PaletteTarget.BOUNDS.isVisible(layer));
        DrawContext highlight = new DrawContext(PaletteTarget.BOUNDS, Color.GREEN);
        // The highlight context gives its own colour whatever the index; the layer was hidden
        // above, and the context reports it hidden as well.
        assertEquals(Color.GREEN, highlight.getColor((short) 1, layer));
        assertFalse(highlight.isVisible(layer));
    }
}
