/*
 * Writes a single-page PostScript file, or an EPS file when a bounding box is set, from the shapes
 * given to drawShape. The constructor writes the header, flips and scales the coordinate system,
 * and clips to the print area. drawShape writes each shape as a path built from the Java2D path
 * segments, and finish ends the page and reports any write error. The PrintStream, the last colour
 * and the tracked pen points are shared by these calls, so output depends on the order of the
 * calls.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Shape;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;

/**
 * This class provides export of images to PostScript format.
 */
public final class PostscriptDrawer extends PageDrawer {

  /** The output buffer for the file. */
  private PrintStream printStream;

  /** The eventual bounding box for an EPS file */
  private Rectangle2D boundingBox;

  /** The title for the file. */
  private String title;

  /** The current pen color. */
  private Color currentColor = null;

  /** The penpoint coordinates. */
  private double segmentCoords[] = new double[6];

  /** The start point of the current subpath. */
  private MutablePoint subpathStart  = new MutablePoint();

  /** The current penpoint position. */
  private MutablePoint currentPoint  = new MutablePoint();

  /**
   * The whole prologue is printed here, so the stream must be ready to write as soon as the object
   * is built.
   */
  private PostscriptDrawer(String title,
            PrintStream printStream,
            PaperSize paper,
            Rectangle2D boundingBox,
            boolean landscape,
            double printScale,
            int ydpi, int paperFormat) {
    super(paper, landscape, printScale, ydpi, paperFormat);

    this.printStream = printStream;
    this.boundingBox = boundingBox;
    Rectangle2D pageBox;
    // In landscape the box's x and y, and its width and height, are swapped so that it matches the
    // rotated page. Without a box, the page bounds of the paper are used.
    if (boundingBox != null)
      if (landscape)
        pageBox = new Rectangle2D.Double(
                boundingBox.getY(), boundingBox.getX(),
                boundingBox.getHeight(), boundingBox.getWidth());
      else
        pageBox = new Rectangle2D.Double(
                boundingBox.getX(), boundingBox.getY(),
                boundingBox.getWidth(), boundingBox.getHeight());
    else
      pageBox = getPageBounds(paper);
    this.title = title;

    // The EPSF header and the %%BoundingBox line appear only with a box. Otherwise a plain %%Page
    // comment is written.
    if (this.boundingBox != null)
      printStream.println("%!PS-Adobe-3.0 EPSF-3.0");
    else
      printStream.println("%!PS-Adobe-3.0");
    printStream.println("%%Creator: PostscriptDrawer by info@vendor.example");
    printStream.println("%%Title: (" + this.title + ")");
    if (this.boundingBox != null) {
      printStream.println("%%Pages: 1 1");
      printStream.println("%%BoundingBox: " +
              unit.format(this.boundingBox.getX(), precision) + " " + unit.format(this.boundingBox.getY(), precision) + " " +
              unit.format(this.boundingBox.getWidth(), precision) + " " + unit.format(this.boundingBox.getHeight(), precision));
      printStream.println("%%EndComments");
    } else
      printStream.println("%%Page: 1");

    writeCommand("initgraphics");

    PageLayout layout = getLayout();
    Dimension page = new Dimension(layout.width, layout.height);
    // The clip is the part of the print area that lies inside the page box.
    Rectangle2D clip =
      (pageBox != null)
      ? pageBox.createIntersection(getLayout().getPrintArea())
      : getLayout().getPrintArea();

    // Adapt to paper sheet size
    printStream.println(0.06 + " " + (-0.06) + " scale");
    // After scaling by 0.06 and -0.06, this translation makes a point (x, y) land at (0.06x,
    // 0.06(height - y)). So y = 0 is the top of the page and y grows downward.
    writeOperator("translate", 0., -page.height);
    writeCommand("initclip");
    // The clip rectangle is built as a closed four-corner path from the clip's x, y, width and
    // height.
    newPath();
    writeOperator("moveto", clip.getX(), clip.getY());
    writeOperator("lineto", clip.getX() + clip.getWidth(), clip.getY());
    writeOperator("lineto", clip.getX() + clip.getWidth(), clip.getY() + clip.getHeight());
    writeOperator("lineto", clip.getX(), clip.getY() + clip.getHeight());
    closePath();
    writeCommand("clip");
    // This moves the origin to the clip's corner, so drawing coordinates are relative to the print
    // area.
    writeOperator("translate", clip.getX(), clip.getY());
  }

  public PostscriptDrawer(String title,
            OutputStream output,
            PaperSize paper,
            boolean landscape,
            double printScale,
            int ydpi,
            int paperFormat) {
    this(title, output,
         paper, null, landscape, printScale,
         ydpi, paperFormat);
  }

  /**
   * PrintStream never throws IOException; write errors are only recorded in its error flag, which
   * finish() reads.
   */
  private PostscriptDrawer(String title,
            OutputStream output,
            PaperSize paper,
            Rectangle2D boundingBox,
            boolean landscape,
            double printScale,
            int ydpi, int paperFormat) {
    // The given stream is wrapped in a PrintStream, whose error flag finish reads.
    this(title, new PrintStream(output),
         paper, null, landscape, printScale,
         ydpi, paperFormat);
  }

  private void writeOperator(String operator, double operands[]) {
    writeOperands(operator, operands, operands != null ? operands.length : 0);
  }

  private void writeOperands(String operator, double operands[], int size) {
    // Operands are written only when the size is positive, so a null array with size 0 writes only
    // the operator on its own line.
    if (size > 0) {
      for (int i = 0; i < size; i++) {
        printStream.print(Double.toString(operands[i]));
        printStream.print(" ");
      }
    }
    printStream.println(operator);
  }

  private void writeCommand(String command) {
    writeOperator(command, null);
  }

  /**
   * Write two double operands and a operator.
   * @param operator the operator
   * @param op0 first operand
   * @param op1 second operand
   */
  private void writeOperator(String operator, double op0, double op1) {
    writeOperator(operator, new double[] {op0, op1});
  }

  private void newPath() {
    writeOperator("newpath", null);
  }

  private void closePath() {
    writeOperator("closepath", null);
  }

  @Override
  protected final void finish() {
    // showpage is written only for a plain PostScript page and is left out of EPS output.
    if (boundingBox == null) {
      writeOperator("showpage", null);
    }
    // PrintStream keeps no write error but its flag, which fails the export.
    if (printStream.checkError())
      throw new UncheckedIOException(new IOException(Messages.getString("err!write")));
  }

  /**
   * @see ShapeDrawer#drawShape(Shape,Color,boolean)
   */
  public final void drawShape(Shape shape, Color color, boolean fill) {
    // currentColor starts as null, so the first shape always writes setrgbcolor. Later shapes
    // write it only when the colour changes, with each channel scaled from 0 to 255 into the range
    // 0 to 1.
    if (!color.equals(currentColor)) {
      int red = color.getRed();
      int green = color.getGreen();
      int blue = color.getBlue();
      writeOperator("setrgbcolor", new double[] {red / 255.0, green / 255.0, blue / 255.0});
      currentColor = color;
    }

    newPath();

    // getTransform is applied by the iterator, so the operands written are already transformed.
    PathIterator i = shape.getPathIterator(getTransform());
    while (!i.isDone()) {

      switch (i.currentSegment(segmentCoords)) {

      case PathIterator.SEG_LINETO:
        writeOperands("lineto", segmentCoords, 2);
        currentPoint.setLocation(segmentCoords[0], segmentCoords[1]);
        break;

      case PathIterator.SEG_CUBICTO:
        writeOperands("curveto", segmentCoords, 6);
        currentPoint.setLocation(segmentCoords[4], segmentCoords[5]);
        break;

      case PathIterator.SEG_MOVETO:
        writeOperands("moveto", segmentCoords, 2);
        subpathStart.setLocation(segmentCoords[0], segmentCoords[1]);
        currentPoint.setFrom(subpathStart);
        break;

      // PostScript has no quadratic curve, so the quad is raised to a cubic with control points
      // (P0+2Q)/3 and (P2+2Q)/3. For example, with P0 (0,0), Q (3,3) and P2 (6,0), the controls
      // are (2,2) and (4,2). Q is saved and the endpoint copied before slots 0 to 3 are
      // overwritten.
      case PathIterator.SEG_QUADTO:
        double x0 = segmentCoords[0];
        double y0 = segmentCoords[1];

        segmentCoords[4] = segmentCoords[2];
        segmentCoords[5] = segmentCoords[3];

        segmentCoords[0] = (currentPoint.x + 2.0 * x0) / 3.0;
        segmentCoords[1] = (currentPoint.y + 2.0 * y0) / 3.0;

        segmentCoords[2] = (segmentCoords[4] + 2.0 * x0) / 3.0;
        segmentCoords[3] = (segmentCoords[5] + 2.0 * y0) / 3.0;
        writeOperands("curveto", segmentCoords, 6);
        currentPoint.setLocation(segmentCoords[4], segmentCoords[5]);
        break;

      case PathIterator.SEG_CLOSE:
        // After closepath the pen returns to the subpath start, which the next quad needs as its
        // P0.
        closePath();
        currentPoint.setFrom(subpathStart);
        break;
      }
      i.next();
    }

    // A filled shape is drawn with PostScript fill, which uses the nonzero winding rule. Otherwise
    // the path is stroked.
    if (fill)
      writeOperator("fill", null);
    else
      writeOperator("stroke", null);
  }
}
