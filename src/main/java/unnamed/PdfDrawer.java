package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.Locale;

/**
 * This class provides export of images to PDF format.
 */
public final class PdfDrawer extends PageDrawer {

  /** The format for rendering floats. */
  private static final NumberFormatter floatFormat = new NumberFormatter(Locale.US, "%f");

  /** The title for the file. */
  private final String title;

  /** The stroke for vector graphics. */
  private final PageLength stroke;

  /** The output stream for the exporter. */
  private OutputStream output;

  /** The counting stream for the body data. */
  private CountingStream writer;

  /** The first I/O error, if any. */
  private IOException ioException;

  /** The penpoint coordinates. */
  private double segmentCoords[] = new double[6];

  /** The start point of the current subpath. */
  private MutablePoint subpathStart  = new MutablePoint();

  /** The current penpoint position. */
  private MutablePoint currentPoint  = new MutablePoint();

  /** The objects offsets for the file. */
  private long infoObjOffset, catalogObjOffset, outlinesObjOffset, pagesObjOffset,
                 pageObjOffset, contentsObjOffset, streamStart;


  /** The current pen color. */
  private Color currentColor;

  /**
   * Writes the PDF header, objects 1 to 5 and the opening of the content stream (object 6); each
   * object's byte offset is recorded for the xref table that finish() writes.
   */
  private PdfDrawer(String title,
            OutputStream output,
            PaperSize paper,
            Rectangle2D boundingBox,
            boolean landscape,
            double printScale,
            int ydpi, int paperFormat, PageLength penWidth) {
    super(paper, landscape, printScale, ydpi, paperFormat);

    // Every write goes through the counting stream, so writer.position is always the byte offset
    // of the next byte written. The object offsets and the stream length are taken from it.
    this.writer = new CountingStream(output);
    this.output = writer;
    getPageBounds(paper);
    this.title = title;
    this.stroke = penWidth;

    writeLine("%PDF-1.3");
    // The offset is taken before "1 0 obj" because an xref entry must point at the first byte of
    // its object.
    infoObjOffset = writer.position;
    writeLine("1 0 obj");
    writeLine("  << /Title (" + title + ")");
    try {
      writeLine("     /Author (" + System.getProperty("user.name") + ")");
    } catch (Throwable t) {
      // do nothing
    }
    writeLine("     /Producer (PDFDrawer.java ($Revision$))");
    writeLine("  >>");
    writeLine("endobj");
    writeLine("");
    catalogObjOffset = writer.position;
    writeLine("2 0 obj");
    writeLine("  << /Type /Catalog");
    writeLine("     /Outlines 3 0 R");
    writeLine("     /Pages 4 0 R");
    writeLine("  >>");
    writeLine("endobj");
    writeLine("");
    outlinesObjOffset = writer.position;
    writeLine("3 0 obj");
    writeLine("  << /Type /Outlines");
    writeLine("     /Count 0");
    writeLine("  >>");
    writeLine("endobj");
    writeLine("");
    pagesObjOffset = writer.position;
    writeLine("4 0 obj");
    writeLine("  << /Type /Pages");
    writeLine("     /Kids [5 0 R]");
    writeLine("     /Count 1");
    writeLine("  >>");
    writeLine("endobj");
    writeLine("");

    PageLayout layout = getLayout();
    double leftPage = layout.getLeft().value(unit);
    double bottomPage = layout.getBottom().value(unit);
    double rightPage = layout.getRight().value(unit);
    double topPage = layout.getTop().value(unit);

    pageObjOffset = writer.position;
    writeLine("5 0 obj");
    writeLine("  << /Type /Page");
    writeLine("     /Parent 4 0 R");
    // The media box starts at 0 0 and uses the right and top page edges as its far corner.
    writeLine("     /MediaBox [ 0 0 " + rightPage + " " + topPage + "]");
    writeLine("     /Contents 6 0 R");
    writeLine("     /Resources << /ProcSet 8 0 R >>");
    writeLine("  >>");
    writeLine("endobj");
    writeLine("");
    contentsObjOffset = writer.position;
    // page transformation, line width (in its units) and line style settings

    // The matrix scales by 0.06 and flips the y axis, then shifts the origin. With leftPage 10 and
    // topPage - bottomPage 800, the point (100, 0) maps to (16, 800) and (0, 100) maps to (10,
    // 794).
    String pageSetup = Double.toString(0.06) + " 0 0 " +
           (-0.06) + " " + leftPage + " " + (topPage - bottomPage) + " cm\n";
    pageSetup += Double.toString(stroke.value(unit) / 0.06) + " w\n";

    // These set mitred line joins, round line caps and a miter limit of 1.414.
    pageSetup += "0 j\n1 J\n1.414 M\n";

    // As the PostScript drawer: clipped to the print area, whose corner is the drawing's origin.
    Rectangle2D area = layout.getPrintArea();
    pageSetup += area.getX() + " " + area.getY() + " " + area.getWidth() + " " + area.getHeight() + " re W n\n";
    pageSetup += "1 0 0 1 " + area.getX() + " " + area.getY() + " cm\n";

    writeLine("6 0 obj");
    // The length is an indirect reference to object 7 because it is only known once finish()
    // closes the stream.
    writeLine("  << /Length 7 0 R");
    writeLine("  >>");
    writeLine("stream");
    // The position is taken after the "stream" line so that the length counts only the content
    // bytes.
    streamStart = writer.position;

    writeText(pageSetup);
  }

  public PdfDrawer(String title,
            OutputStream output,
            PaperSize paper,
            boolean landscape,
            double printScale,
            int ydpi,
            int paperFormat,
            PageLength penWidth) {
    this(title, output,
         paper, null, landscape, printScale,
         ydpi, paperFormat, penWidth);
  }

  /**
   * @see ShapeDrawer#drawShape(Shape,Color,boolean)
   */
  public final void drawShape(Shape shape, Color color, boolean fill) {
    // Colour operators are written only when the colour changes, and the first call always writes
    // them because currentColor starts as null. rg sets the fill colour and RG sets the stroke
    // colour, so both modes use the same colour. color must not be null.
    if (!color.equals(currentColor)) {
      int red = color.getRed();
      int green = color.getGreen();
      int blue = color.getBlue();
      writeOperator("rg", red / 255.0, green / 255.0, blue / 255.0);
      writeOperator("RG", red / 255.0, green / 255.0, blue / 255.0);
      currentColor = color;
    }

    PathIterator i = shape.getPathIterator(getTransform());
    while (!i.isDone()) {

      switch (i.currentSegment(segmentCoords)) {

        case PathIterator.SEG_LINETO:
          writeOperands("l", segmentCoords, 2);
          currentPoint.setLocation(segmentCoords[0], segmentCoords[1]);
          break;

        case PathIterator.SEG_CUBICTO:
          writeOperands("c", segmentCoords, 6);
          currentPoint.setLocation(segmentCoords[4], segmentCoords[5]);
          break;

        case PathIterator.SEG_MOVETO:
          writeOperands("m", segmentCoords, 2);
          subpathStart.setLocation(segmentCoords[0], segmentCoords[1]);
          currentPoint.setFrom(subpathStart);
          break;

        // A quadratic segment is turned into a cubic one with control points (P0 + 2*Q)/3 and (P3
        // + 2*Q)/3. For P0=(0,0), Q=(3,3) and end (6,0) this gives (2,2) and (4,2). This is why
        // currentPoint is updated for every segment type.
        case PathIterator.SEG_QUADTO:
          double x0 = segmentCoords[0];
          double y0 = segmentCoords[1];

          // The end point must be moved to slots 4 and 5 before slots 2 and 3 are overwritten.
          segmentCoords[4] = segmentCoords[2];
          segmentCoords[5] = segmentCoords[3];

          segmentCoords[0] = (currentPoint.x + 2.0 * x0) / 3.0;
          segmentCoords[1] = (currentPoint.y + 2.0 * y0) / 3.0;

          segmentCoords[2] = (segmentCoords[4] + 2.0 * x0) / 3.0;
          segmentCoords[3] = (segmentCoords[5] + 2.0 * y0) / 3.0;
          writeOperands("c", segmentCoords, 6);
          currentPoint.setLocation(segmentCoords[4], segmentCoords[5]);
          break;

        case PathIterator.SEG_CLOSE:
          writeOperator("h", null);
          currentPoint.setFrom(subpathStart);
          break;
      }
      i.next();
    }
    // f* fills with the even-odd rule; S strokes the path and leaves it open unless the path
    // contained a SEG_CLOSE.
    writeOperator(fill ? "f*" : "S", null);
  }

  @Override
  public final void begin() {
    // nothing to do
  }

  @Override
  public final void end() {
    // nothing to do
  }

  private void writeOperator(String operator, double operands[]) {
    writeOperands(operator, operands, operands != null ? operands.length : 0);
  }

  /**
   * Writes the first size operands, each followed by a space, then the operator on its own line.
   * The size lets the shared six-element buffer serve segments with fewer coordinates.
   */
  private void writeOperands(String operator, double operands[], int size) {
    if (operands != null) {
      for (int i = 0; i < size; i++) {
        writeText(floatFormat.format(operands[i]));
        writeText(" ");
      }
    }
    writeLine(operator);
  }

  /**
   * Write three double operands and a operator.
   * @param operator the operator
   * @param op0 first operand
   * @param op1 second operand
   * @param op2 third operand
   */
  private void writeOperator(String operator, double op0, double op1, double op2) {
    writeOperator(operator, new double[] {op0, op1, op2});
  }

  /**
   * Writes a line to the output.
   * @param text the text to write
   */
  private void writeLine(String text) {
    // Once a write has failed, every later write is skipped, so ioException keeps the first error.
    if (ioException == null) {
      try {
        // ISO-8859-1 encodes one byte per character, so the byte count matches the text.
        // Characters outside it are written as '?'.
        output.write(text.getBytes("ISO-8859-1"));
        output.write('\n');
      } catch (IOException e) {
        ioException = e;
      }
    }
  }

  /**
   * Writes text to the output.
   * @param text the text to write
   */
  private void writeText(String text) {
    if (ioException == null) {
      try {
        output.write(text.getBytes("ISO-8859-1"));
      } catch (IOException e) {
        ioException = e;
      }
    }
  }

  @Override
  protected final void finish() {

    //stream
    long streamLength = writer.position - streamStart;
    output = writer;
    writeLine("");
    writeLine("endstream");
    writeLine("endobj");

    writeLine("");
    long lengthObjOffset = writer.position;
    writeLine("7 0 obj");
    writeLine("  " + Long.toString(streamLength));
    writeLine("endobj");

    writeLine("");
    long resourcesObjOffset = writer.position;
    writeLine("8 0 obj");
    writeLine("  [/PDF]");
    writeLine("endobj");

    // "%09d" with the leading "0" gives the ten-digit offset field an xref entry needs; offset
    // 1234 becomes "0000001234".
    NumberFormatter longFormat        = new NumberFormatter(Locale.US, "%09d");
    writeLine("");
    long xrefOffset = writer.position;
    writeLine("xref");
    // The table covers objects 0 to 8. Object 0 is the free-list head with generation 65535, and
    // the entries must stay in object-number order; each entry is 20 bytes with its end of line.
    writeLine("0 9");
    writeLine("0000000000 65535 f ");
    writeLine("0" + longFormat.format(infoObjOffset) + " 00000 n ");
    writeLine("0" + longFormat.format(catalogObjOffset) + " 00000 n ");
    writeLine("0" + longFormat.format(outlinesObjOffset) + " 00000 n ");
    writeLine("0" + longFormat.format(pagesObjOffset) + " 00000 n ");
    writeLine("0" + longFormat.format(pageObjOffset) + " 00000 n ");
    writeLine("0" + longFormat.format(contentsObjOffset) + " 00000 n ");
    writeLine("0" + longFormat.format(lengthObjOffset) + " 00000 n ");
    writeLine("0" + longFormat.format(resourcesObjOffset) + " 00000 n ");
    writeLine("");
    writeLine("trailer");
    // /Size must equal the number of xref entries written above.
    writeLine("  << /Size 9");
    writeLine("     /Root 2 0 R");
    writeLine("     /Info 1 0 R");
    writeLine("  >>");
    writeLine("startxref");
    // startxref gives the byte offset of the "xref" keyword.
    writeLine(Long.toString(xrefOffset));
    writeLine("%%EOF");
    // The stream is flushed but not closed here; the first write error fails the export.
    if (ioException == null) {
      try {
        output.flush();
      } catch (IOException e) {
        ioException = e;
      }
    }
    if (ioException != null)
      throw new UncheckedIOException(ioException);
  }
}
