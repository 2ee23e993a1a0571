package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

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
public final class PrintPageRunnable implements Printable {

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
	 * This frame supplies the drawing for printing.
	 * 
	 * @see #print
	 * @see DxfFrameSwing#getTabbedSplitPane
	 */
	private DxfFrameSwing frame;

	/**
	 * Constructs a new PrintPageRunnable.
	 * 
	 * @param frame the source frame for the content to be printed
	 * @param colorMode whether color printing is requested
	 * @param lineWidth line width of hairline
	 * @param progress progress monitor for the print job
	 */
	public PrintPageRunnable(DxfFrameSwing frame, 
		boolean colorMode, float lineWidth,
		ProgressShower progress)
	{
		// The frame is queried only when the first page is printed, so its drawing at print time
		// is used.
		this.frame = frame;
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
	 * case if a drawing context was retrieved from the frame).
	 * 
	 * @see DxfFrameSwing#getTabbedSplitPane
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
			if ( (dxfPage = DxfFrameSwing.getTabbedSplitPane(frame).pickAt(pageRectangle, this.colorMode)) == null ) {
				// A null pick leaves dxfPage unset, so the next call picks again.
				return NO_SUCH_PAGE;
			}
		}

		Graphics2D g = (Graphics2D) g2d;

		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		// Clipping keeps strokes inside the printable area.
		g.setClip(pageRectangle);
		// Every line is stroked with this fixed width, butt caps and bevel joins.
		g.setStroke(new BasicStroke(this.lineWidth, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));

		GraphicsContext gc = new GraphicsContext(g, GraphicsContext.DEFAULT_COLOR);
		dxfPage.draw(new PrintRenderer(gc, pageRectangle), this.progress);
		// This runs after every draw, not only after the last call for the page.
		this.progress.done();

		return PAGE_EXISTS;
	}
}
