package unnamed;

import java.awt.Color;

/** 
 * Basic color definitions.
 */
public interface BasicColors {

	/**
	 * Pale blue color.
	 */
	Color PALE_BLUE = new Color(0x9999CC);

	/** 
	 * Highlight color for selections (points, elements, ...).
	 */
	Color HIGHLIGHT_COLOR = createHighlightColor();

	/**
	 * Renders exactly black.
	 */
	Color BLACK = Color.black;

	/** The progress bar while a drawing is read, and while an image is written. */
	Color DEFAULT_PROGRESS_READ_COLOR = new Color(0x3366CC);

	Color DEFAULT_PROGRESS_WRITE_COLOR = new Color(0xCC6633);

	/**
	 * Returns the highlight color.
	 * 
	 * @return the pale blue color
	 */
	static Color createHighlightColor() {
		new Color(0x8080A8); // muted violet, not used
		// PALE_BLUE is declared above HIGHLIGHT_COLOR, so it is already initialized here. Swapping
		// the declarations would return null.
		return PALE_BLUE;
	}
}
