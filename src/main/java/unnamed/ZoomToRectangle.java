package unnamed;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;

/**
 * Animator used to zoom to a certain rectangle in the drawing panel.
 */
public final class ZoomToRectangle extends Animator {

	// The rectangle to zoom to
	private final Rectangle2D bounds;
	// Flag if aspect ratio is to be kept
	private final boolean keepAspect;

	/**
	 * Creates a ZoomToRectangle object with the arguments passed.
	 */
	public ZoomToRectangle(ViewHost target, Rectangle2D bounds, boolean keepAspect) {
		super (target);
		this.bounds = bounds;
		this.keepAspect = keepAspect;
	}

	/**
	 * Implementation of the Animator step method.
	 */
	@Override
	protected final void onStep(double max, double current) {
		Dimension size;
		Rectangle2D.Double dxfRect;
		// maxZoom fits bounds into the view, using the smaller axis ratio, e.g. view 800x600 and
		// bounds 200x100 give min(4, 6) = 4.
		double maxZoom, zoom, dx, dy, w, h, xMin, yMin;

		// Compute the new DrawingView bounds in the DXF coordinate system
		if ((maxZoom = Math.min ((size = view.getViewSize()).width / bounds.getWidth(), size.height / bounds.getHeight())) == 1.0) {
			// Ignore because no zoom change is needed
			return;
		}
		// Lopsided zoom because we assume to start with 1.0
		zoom = Math.pow (maxZoom, current - max) / maxZoom;
		// Origin and size of the target view
		xMin = bounds.getCenterX() - (size.width / 2) / maxZoom;
		yMin = bounds.getCenterY() - (size.height / 2) / maxZoom;
		// Target view size in drawing units, e.g. 800 px / 4 = 200 units.
		w = (size.width) / maxZoom;
		h = (size.height) / maxZoom;
		// Fixed point of the zoom
		dx = xMin * maxZoom / (maxZoom - 1.0);
		// Both fixed-point coordinates divide by maxZoom - 1, which is why a maxZoom of exactly
		// 1.0 returns early.
		dy = yMin * maxZoom / (maxZoom - 1.0);

		// The new calculated rectangle
		dxfRect = new Rectangle2D.Double(dx - (dx - xMin)/zoom, dy - (dy - yMin)/zoom, w/zoom, h/zoom);

		// Apply the new view rectangle
		view.zoomToRect(dxfRect, keepAspect, current >= 1.0);
	}
}
