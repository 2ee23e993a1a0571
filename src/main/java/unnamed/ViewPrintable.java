package unnamed;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Implements actual printing.
 */
public final class ViewPrintable implements Printable {

	/**
	 * Internal representation of a drawing to be printed.
	 */
	private DrawCallback dxfPage;

	/** Whether color mode was selected. */
	private boolean colorMode;

	/** Line width to be printed. */
	private float lineWidth;

	/** Progress monitor for the print job. */
	private ProgressShower progress;

	/** 
	 * This view supplies the drawing for printing (the frame's current tab, the applet's view).
	 * 
	 * @see #print
	 */
	private DrawingCanvas view;

	/** The length of one model unit on paper, or null to fit the view to the page. */
	private Quantity unitLength;

	/**
	 * Constructs a new ViewPrintable.
	 * 
	 * @param view the view to be printed
	 * @param unitLength the length of one model unit on paper (printing to scale), or null
	 * @param colorMode whether color printing is requested
	 * @param lineWidth line width of hairline
	 * @param progress progress monitor for the print job
	 */
	public ViewPrintable(DrawingCanvas view, Quantity unitLength,
		boolean colorMode, float lineWidth,
		ProgressShower progress)
	{
		// The view's drawing is taken only when the first page is printed, so the view as it is
		// at print time is used.
		this.view = view;
		this.unitLength = unitLength;
		this.colorMode = colorMode;
		this.lineWidth = lineWidth;
		this.progress = progress;
	}

	/**
	 * Prints a single page to the graphics context provided by the 
	 * operating system (or Java's PrinterJob).
	 * 
	 * @param g2d the graphics context (raster picture)
	 * @param pf the page format
	 * @param pi the page index
	 * 
	 * @return PAGE_EXISTS if exactly one page is to be printed (this is the 
	 * case if a drawing context was retrieved from the view).
	 */
	public final int print(Graphics g2d, PageFormat pf, int pi) {
		// Only the first page is printed
		if (pi != 0) return NO_SUCH_PAGE;
		// Imageable area of the page, used both to pick the drawing and to clip the output.
		final Rectangle2D.Double pageRectangle =
			new Rectangle2D.Double(
				pf.getImageableX(), 
				pf.getImageableY(), 
				pf.getImageableWidth(), 
				pf.getImageableHeight()
		);

		// The printing system may call print more than once for page 0. The picked drawing is
		// cached so later calls redraw the same content.
		if (dxfPage == null) { // Print call is first for this page.
			// To scale, one model unit is unitLength long on paper, whose units are points.
			dxfPage = this.unitLength == null
				? this.view.startDrawing(pageRectangle, this.colorMode)
				: this.view.startDrawingScaled(pageRectangle, this.unitLength.valueIn(Unit.POINT), this.colorMode);
			if (dxfPage == null) {
				// A null drawing leaves dxfPage unset, so the next call asks again.
				return NO_SUCH_PAGE;
			}
		}

		draw((Graphics2D) g2d, dxfPage, pageRectangle, this.lineWidth, this.progress);
		// This runs after every draw, not only after the last call for the page.
		this.progress.increment();

		return PAGE_EXISTS;
	}

	/**
	 * Draws a view's drawing into an area of a page (or of the printed applet): in print quality,
	 * clipped to the area, every line stroked with the given width, butt caps and bevel joins.
	 */
	public static void draw(Graphics2D g, DrawCallback drawing, Rectangle2D area, float lineWidth, ProgressShower progress) {
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		g.setClip(area);
		g.setStroke(new BasicStroke(lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
		drawing.draw(new PrintRenderer(new GraphicsContext(g, GraphicsContext.DEFAULT_COLOR), area), progress);
	}
}
