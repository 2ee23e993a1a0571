package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;

/**
 * This class allows to draw only a filtered version of a dxf file.
 */
public final class FilteredDrawing implements RenderContext {

	// The context we pass
	private final ColoredView host;

	// Force BW
	private final boolean monochrome;

	// Map with keys as DxfLAYER and values as Boolean
	private Map layerVisibility;

	/**
	 * Creates a filtered view of the given host, restricted to the given layers if any.
	 */
	public FilteredDrawing (ColoredView host, boolean monochrome, DxfLAYER[] filter) {
		this.host = host;
		this.monochrome = monochrome;

		// Without a filter, visibility is asked of the host on each call; with one, it is a
		// snapshot.
		if (filter != null) {
			int i;

			// Remember the visibility of each given layer
			layerVisibility = new HashMap();

			// Visibility is read once here, so later layer changes are not seen. For duplicate
			// layers the lowest index wins, as it is put last.
			for (i = filter.length - 1; i >= 0; i--) {
				layerVisibility.put(filter[i], filter[i].isVisible() ? Boolean.TRUE : Boolean.FALSE);
			}
		}
	}

	// Returns the colour we want to use
	public final Color getColor(short index, DxfLAYER layer) {
		// The colour depends only on the index, in the palette for a bright (white) background, or
		// is black when monochrome.
		return monochrome ? Color.black : PaletteTarget.ALTERNATE.getColor(index, layer);
	}

	// All other interface methods just delegate
	public final ColorScheme getSettings() {
		return host.getColorScheme();
	}
	public final Component getComponent() {
		return host.getComponent();
	}
	public final Component getOwnerComponent() {
		return host.getOwnerComponent();
	}
	public final Color getBackgroundColor() {
		// Always white, regardless of the host.
		return Color.white;
	}
	public final void refresh() {
		host.refresh();
	}
	public final DrawCallback startDrawing(Rectangle2D b, boolean cs) {
		return host.startDrawing(b,cs);
	}
	public final DrawCallback startDrawingScaled(Rectangle2D b, double z, boolean cs) {
		return host.startDrawingScaled(b,z,cs);
	}
	public final void flush() {
		host.flush();
	}
	public final DrawingView getViewTransform() {
		return host.getViewTransform();
	}
	public final ViewHost getDrawing() {
		return host.getDrawing();
	}
	// Returns if a given layer is visible in this drawing.
	public final boolean isVisible(DxfLAYER layer) {
		Object o;

		if (layerVisibility != null) {
			// Check if this layer is listed. If it isn't, defaults to visible.
			o = layerVisibility.get(layer);
			// Only Boolean.TRUE and FALSE are stored, so identity works; unlisted layers get null
			// and count as visible.
			return (o != Boolean.FALSE);
		}
		else {
			return host.isVisible(layer);
		}
	}

	/**
	 * Zero offset in both directions relative to the host.
	 */
	public final double getOffsetX() {
		return 0.0;
	}

	public final double getOffsetY() {
		return 0.0;
	}
}
