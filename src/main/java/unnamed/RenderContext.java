package unnamed;

import java.awt.Color;

/**
 * Drawing canvas with a background color.
 */
public interface RenderContext extends DrawingCanvas {

	Color getBackgroundColor();
}
