package unnamed;

import java.awt.Color;
import java.beans.PropertyChangeListener;

/**
 * This class is a mere container for settings to control the
 * rendering process.
 */
public final class RenderSettingsImpl implements RenderSettings {

	// -- static vars and methods --

	// Black RenderSettings instance
	public static final RenderSettings BLACK = new RenderSettingsImpl(Color.black);
	// White RenderSettings instance
	public static final RenderSettings WHITE = new RenderSettingsImpl(Color.white);

	// -- instance vars --

	// Color to outline the content of a void shape
	private final Color color;
	// Draw mode
	private final ReduceMode reduceMode;
	// Maximal item count to draw (for reduced drawing modes)
	private final int maxCount;
	// Reduction threshold
	private final int threshold;
	// Keep aspect ratio flag for bitmap drawables
	private final boolean keepAspect;
	// Minimal bitmap scale
	private final double minScale;
	// Maximal bitmap scale
	private final double maxScale;
	// Enable clip flag
	private final boolean clipped;
	// Enable smoothing flag
	private final boolean smooth;
	// "closed" shape as "void shape"
	private final boolean outlined;
	// delay between drawable changes and redraw
	private final long redrawDelay;

	/**
	 * Creates a new RenderSettings instance with default values.
	 */
	private RenderSettingsImpl(Color color) {
		// Only the color and the reduce mode argument affect the instance; the constructor sets
		// every other field to its own fixed value.
		this (
			color,
			true, // Roundness
			5, // Accuracy
			DEFAULT_REDUCE_MODE, // Reduce mode
			20000, // Item count
			2000, // Item count reduction threshold
			true, // Keep aspect ratio
			0.0, // Minimal bitmap scale
			2.0, // Maximal bitmap scale
			true, // Enable 2D clip
			false, // Enable image smoothing for scaled images
			false, // Use "void shapes"
			500L // 500 ms wait delay for redraw
		);
	}

	/**
	 * Creates a new RenderSettings instance. Apart from color and
	 * reduce mode, all settings take fixed default values.
	 */
	private RenderSettingsImpl(Color color, boolean enabled, int threshold, ReduceMode reduceMode, int maxCount, int roundness, boolean keepAspect, double minScale, double maxScale, boolean clipped, boolean smooth, boolean outlined, long redrawDelay) {
		// Clone color param
		this.color = color == null ? Color.black : color;

		// valid reduce mode
		switch (reduceMode) {
			// Only these three modes are accepted; others throw IllegalArgumentException, and a
			// null mode throws NullPointerException from the switch.
			case NO_REDUCE:
			case STATICALLY_REDUCED:
			case DYNAMICALLY_REDUCED:
				this.reduceMode = reduceMode;
				break;
			default:
				throw new IllegalArgumentException("Value " + reduceMode + " is not valid for argument reducedDrawMode");
		}
		// all other settings take fixed default values
		this.maxCount = 20000;
		// These ignore the parameters of the same names, so every instance holds the same values.
		this.threshold = 2000;
		this.keepAspect = true;
		this.minScale = 0.0;
		this.maxScale = 2.0;
		this.clipped = true;
		this.smooth = false;
		this.outlined = false;
		// Evaluates to 500 ms, independent of the redrawDelay argument.
		this.redrawDelay = (500 < 0 ? 0 : 500);
	}

	// -- RenderSettings methods

	// Returns the "Line color" (for void shapes)
	public final Color getColor() {
		// Never null; a null color passed in becomes black.
		return color;
	}
	// Returns the reduce mode
	public final ReduceMode getReduceMode() {
		return reduceMode;
	}
	// Returns the maximum number of items to render in StaticallyReduced mode
	public final int getMaxCount() {
		// Always 20000 for instances of this class.
		return maxCount;
	}
	// Returns the threshold value in pixels for DynamicallyReduced mode
	public final int getThreshold() {
		// Always 2000 for instances of this class.
		return threshold;
	}
	// Returns if bitmap images are scaled to extents or zoomed with original aspect ratio
	public final boolean isKeepAspect() {
		return keepAspect;
	}
	// Returns the "lower scale bound" value (image size / unzoomed view size)
	public final double getMinScale() {
		// Always 0.0 here.
		return minScale;
	}
	// Returns the "upper scale bound" value (image size / unzoomed view size)
	public final double getMaxScale() {
		// Always 2.0 here.
		return maxScale;
	}
	// Returns if clip is to be applied to drawing
	public final boolean isClipped() {
		return clipped;
	}
	// Returns if smoothing is be applied when scaling images
	public final boolean isSmooth() {
		return smooth;
	}
	// Returns if shapes with color "Color.white" are outlined with
	// respective color (true) or left untouched (false)
	public final boolean isOutlined() {
		return outlined;
	}

	// Returns the delay between drawable changes and redraw.
	public final long getRedrawDelay() {
		return redrawDelay;
	}

	/** The fixed settings show no coordinate axes. */
	public final boolean isDisplayCoordsSystem() {
		return false;
	}

	public final int getCoordinatesSystemPosition() {
		return 5;
	}

	// Listener methods (no-op, settings never change)

	public final void addSettingListener(String s, PropertyChangeListener l, boolean b) {
	}
	/**
	 * No-op like add; since nothing changes, no events are ever fired.
	 */
	public final void removeSettingListener(String s, PropertyChangeListener l, boolean b) {
	}
}
