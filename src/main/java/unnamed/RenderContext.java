package unnamed;

import java.awt.Color;

/**
 * Drawing canvas with a background color and default styles.
 */
public interface RenderContext extends DrawingCanvas {

	Color getBackgroundColor();

	/**
	 * Default styles.
	 */
	Style DEFAULT_STYLE = Style.defaultStyle();
	/**
	 * FilteredDrawing takes its layer colours from this marker style.
	 */
	Style DEFAULT_MARKER = Style.defaultMarker();
}
