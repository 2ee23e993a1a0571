/*
 * Tests the SVG, PDF and PostScript writers directly, without dialogs or threads. drawing() writes
 * a two-entity DXF, and painter() turns its model space into a ViewPainter that fits the drawing
 * into whatever size the target asks for. svg() drives that painter into an SvgDrawer and closes
 * the open groups, while export() drives it through a PrintRenderer into a PdfDrawer or
 * PostscriptDrawer and calls finish(). The tests parse or scan the resulting text: the SVG as XML,
 * the PDF through its cross-reference offsets, and the PostScript by counting operators. The
 * landscape test only compares page geometry.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** SVG, PDF and PostScript export of a drawing read from a DXF file. */
class ExportTest {

  @TempDir
  Path dir;

  /** A LINE (0,0)-(100,50) in red and a CIRCLE around (50,25) with radius 10. */
  private DxfDocument drawing() throws Exception {
    Path f = dir.resolve("export.dxf");
    Files.write(f, new DxfTestFile().section("TABLES")
        .add(0, "TABLE", 2, "LAYER", 70, 1, 0, "LAYER", 2, "0", 70, 0, 62, 7, 6, "CONTINUOUS", 0, "ENDTAB").endsec()
        .section("ENTITIES")
        .add(0, "LINE", 8, "0", 62, 1, 10, 0.0, 20, 0.0, 30, 0.0, 11, 100.0, 21, 50.0, 31, 0.0)
        .add(0, "CIRCLE", 8, "0", 10, 50.0, 20, 25.0, 30, 0.0, 40, 10.0)
        .endsec().add(0, "EOF").ascii(StandardCharsets.US_ASCII));
    return new DxfDocument(f.toString(), null, FontContext.DEFAULT);
  }

  /**
   * The painter as the views hand it to the export actions: the model space render tree, fitted
   * into the target's width × height (y up), drawn through an DrawablePainter onto the target.
   */
  private static ViewPainter painter(DxfDocument doc) {
    // The render tree is built once and reused by every paint call of the returned painter.
    EntityRenderer tree = new EntityCollectionRenderer(doc, null, true, false).getRenderer();
    return (target, width, height, mono, mode, progress) -> {
      EntityList list = doc.getEntitySection().getModelSpace();
      // Gathers the bounds of all model space entities on each paint, with no transform applied.
      BoundsAccumulator box = new BoundsAccumulator();
      for (int i = 0; i < list.size(); i++)
        list.get(i).emit(box, Transform3D.IDENTITY, doc);
      // Uses the smaller scale so both sides fit; the box 0..100 by 0..50 in a 200 by 100 target
      // gives min(2, 2) = 2.
      double s = Math.min(width / (box.max.x - box.min.x), height / (box.max.y - box.min.y));
      // Maps x to (x - min.x) * s and y to height - (y - min.y) * s, flipping y; with s = 2 and
      // height 100, (0,0) goes to (0,100) and (100,50) to (200,0).
      tree.draw(new PaletteTarget(mono), new DrawablePainter(target), new Affine(s, 0, -box.min.x * s, 0, -s, height + box.min.y * s),
          null, (short) 7);
    };
  }

  private static Document parseXml(String text) throws Exception {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    DocumentBuilder b = f.newDocumentBuilder();
    return b.parse(new InputSource(new StringReader(text)));
  }

  /** What SVGSaveAction does: a drawer of the view's size, the painter, then the closing tags. */
  private static String svg(ViewPainter painter) {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The drawer's size matches the 200 by 100 the painter is asked to fill.
    SvgDrawer d = new SvgDrawer(out, 200, 100);
    // A null painter leaves the drawer empty, which svgWithoutShapesIsStillWellFormed uses.
    if (painter != null)
      painter.paint(d, 200, 100, false, 0, null);
    // These lines close the two groups the drawer opened and then the root, which the drawer
    // leaves open.
    d.writeLine("  </g>");
    d.writeLine(" </g>");
    d.writeLine("</svg>");
    return out.toString(StandardCharsets.UTF_8);
  }

  @Test
  void svgExportWritesOnePathPerEntityInsideTheView() throws Exception {
    Document svg = parseXml(svg(painter(drawing())));
    NodeList paths = svg.getElementsByTagName("path");
    assertEquals(3, paths.getLength()); // the clip path and the two entities
    // Index 1 is the line, because the clip path comes first.
    Element line = (Element) paths.item(1);
    assertEquals("fill:none;", line.getAttribute("style"));
    assertTrue(((Element) line.getParentNode()).getAttribute("style").contains("rgb(255,0,0)"));
    // Every decimal number in the circle's path data, including exponent forms such as 1.0E-5.
    Matcher m = Pattern.compile("-?\\d+\\.\\d+(E-?\\d+)?").matcher(((Element) paths.item(2)).getAttribute("d"));
    int n = 0;
    while (m.find()) {
      double v = Double.parseDouble(m.group());
      // With the fitting in painter(), every coordinate lies within the 200-wide target, allowing
      // a tolerance of 1e-6.
      assertTrue(v >= -1e-6 && v <= 200 + 1e-6, "coordinate " + v);
      n++;
    }
    // More than 16 numbers means more than 8 points, so the circle was written as a polygon.
    assertTrue(n > 16, "the circle is a polygon");
  }

  @Test
  void svgWithoutShapesIsStillWellFormed() throws Exception {
    assertEquals("svg", parseXml(svg(null)).getDocumentElement().getTagName());
  }

  /**
   * A4 in points with 36 pt margins.
   */
  private static final PaperSize A4 = new PaperSize("A4", 595.0, 842.0, 36.0);

  /** What the export task does: the painter into a PrintRenderer over the writer, then finish(). */
  private static String export(Exporter w, ViewPainter painter, ByteArrayOutputStream out) {
    // The PrintRenderer covers the writer's whole drawing area, from (0, 0) to its width and
    // height, and the painter fills exactly that size.
    painter.paint(new PrintRenderer(w, 0.0, 0.0, w.getWidth(), w.getHeight()), w.getWidth(), w.getHeight(), false, 0, null);
    // finish() writes the closing part of the document, which the PDF test looks for: the
    // cross-reference table, startxref and %%EOF.
    w.finish();
    return out.toString(StandardCharsets.ISO_8859_1);
  }

  @Test
  void pdfExportHasAConsistentCrossReferenceTable() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    String pdf = export(new PdfDrawer("t", out, A4, false, 1.0, 1200, 0, new PageLength(0.5)), painter(drawing()), out);
    assertTrue(pdf.startsWith("%PDF-1.3\n") && pdf.endsWith("%%EOF\n"));
    Matcher sx = Pattern.compile("startxref\n(\\d+)\n").matcher(pdf);
    assertTrue(sx.find());
    int xref = Integer.parseInt(sx.group(1));
    // The table starts at the offset startxref gives and lists 9 entries, object 0 and objects 1
    // to 8.
    assertTrue(pdf.startsWith("xref\n0 9\n", xref));
    int pos = xref + "xref\n0 9\n".length();
    // Each entry is 20 bytes: a 10-digit offset, a space, a 5-digit generation, n or f, a space
    // and a newline.
    for (int obj = 0; obj < 9; obj++, pos += 20) {
      String entry = pdf.substring(pos, pos + 20);
      assertTrue(entry.matches("\\d{10} \\d{5} [nf] \n"), entry);
      // Object 0 is the free list head and has no object at its offset.
      if (obj > 0)
        assertTrue(pdf.startsWith(obj + " 0 obj", Integer.parseInt(entry.substring(0, 10))), "object " + obj);
    }
    // the stream length object holds the content's byte count
    int start = pdf.indexOf("stream\n") + 7, end = pdf.indexOf("\nendstream");
    // Object 7 must hold the stream's length, which is compared with the bytes between stream and
    // endstream.
    Matcher len = Pattern.compile("7 0 obj\n\\s*(\\d+)").matcher(pdf);
    assertTrue(len.find());
    assertEquals(end - start, Integer.parseInt(len.group(1)));
    String content = pdf.substring(start, end);
    assertTrue(content.contains("1.000000 0.000000 0.000000 RG"), "red stroke colour");
    // Counts the stroke operators S, adding one when the content ends in one; two strokes mean one
    // per entity.
    assertEquals(2, content.split("\nS\n", -1).length - 1 + (content.endsWith("\nS") ? 1 : 0));
  }

  @Test
  void postscriptExportIsOnePageWithStrokedPaths() throws Exception {
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    String ps = export(new PostscriptDrawer("t", out, A4, false, 1.0, 1200, 0), painter(drawing()), out);
    assertTrue(ps.startsWith("%!PS-Adobe-3.0\n"));
    assertTrue(ps.trim().endsWith("showpage"));
    // One stroke per entity, the line and the circle.
    assertEquals(2, ps.split("\nstroke\n", -1).length - 1);
    assertTrue(ps.contains("1.0 0.0 0.0 setrgbcolor"));
    // the clip is the print area inside the 36 pt margins, in 1/1200 inch
    assertTrue(ps.contains("600.0 600.0 moveto"), ps.substring(0, 400));
  }

  @Test
  void landscapeTurnsTheDrawingAreaOntoThePrintArea() {
    PageDrawer portrait = new PostscriptDrawer("t", new ByteArrayOutputStream(), A4, false, 2.0, 600, 0);
    PageDrawer landscape = new PostscriptDrawer("t", new ByteArrayOutputStream(), A4, true, 2.0, 600, 0);
    // 523 × 770 pt of print area = 8716.7 × 12833.3 device units, at 4 device units per drawing unit
    assertEquals(523 * 1200 / 72.0 / 4, portrait.getWidth(), 1e-6);
    // Landscape swaps the drawing area's width and height.
    assertEquals(portrait.getWidth(), landscape.getHeight(), 1e-6);
    assertEquals(portrait.getHeight(), landscape.getWidth(), 1e-6);
    // The landscape transform must carry all four corners of the turned drawing area into the
    // print area.
    Rectangle2DCheck.inside(landscape.getTransform(), landscape.getWidth(), landscape.getHeight(),
        landscape.getLayout().getPrintArea().getWidth(), landscape.getLayout().getPrintArea().getHeight());
  }

  private static final class Rectangle2DCheck {
    static void inside(AffineTransform t, double w, double h, double areaW, double areaH) {
      // The corners are checked one by one, with a 1e-6 tolerance at the edges.
      for (double[] c : new double[][] {{0, 0}, {w, 0}, {0, h}, {w, h}}) {
        Point2D p = t.transform(new Point2D.Double(c[0], c[1]), null);
        assertTrue(p.getX() > -1e-6 && p.getX() < areaW + 1e-6 && p.getY() > -1e-6 && p.getY() < areaH + 1e-6, p.toString());
      }
    }
  }
}
