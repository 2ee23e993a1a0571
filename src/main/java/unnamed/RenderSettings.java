package unnamed;

import java.awt.Color;
import java.beans.PropertyChangeListener;

/**
 * This interface represents the settings necessary to help
 * controlling the rendering process, such as draw mode, etc.
 */
public interface RenderSettings extends RenderingBase {

	/**
	 * Returns the line color for void shapes.
	 */
	Color getColor();

	/**
	 * Returns the reduce mode.
	 */
	ReduceMode getReduceMode();

	/**
	 * Returns the maximum number of items to render in StaticallyReduced mode
	 */
	int getMaxCount();

	/**
	 * Returns the threshold value in pixels for DynamicallyReduced mode
	 */
	int getThreshold();

	/**
	 * Returns if bitmap images are scaled to extents or zoomed with original aspect ratio
	 */
	boolean isKeepAspect();

	/**
	* Returns the "lower scale bound" value (image size / unzoomed view size)
	*/
	double getMinScale();

	/**
	* Returns the "upper scale bound" value (image size / unzoomed view size)
	*/
	double getMaxScale();

	/**
	 * Returns if clip is to be applied to drawing.
	 */
	boolean isClipped();

	/**
	 * Returns if smoothing is be applied when scaling images.
	 */
	boolean isSmooth();

	/**
	 * Returns if shapes with color "Color.white" are outlined with
	 * respective color (true) or left untouched (false).
	 */
	boolean isOutlined();

	/**
	 * Returns the delay between drawable changes and redraw.
	 */
	long getRedrawDelay();

	/** Whether 3D views show the directions of the coordinate axes in a corner. */
	boolean isDisplayCoordsSystem();

	/** The corner of the coordinate axes: 1 bottom, 2 top, 4 left, 8 right, combined. */
	int getCoordinatesSystemPosition();

	/**
	 * Adds a property change listener
	 * @param propertyName property to listen for
	 * @param listener listener to be forwarded the change events
	 * @param notify notification flag
	 */
	void addSettingListener(String propertyName, PropertyChangeListener listener, boolean notify);

	/**
	 * Removes a property change listener
	 * @param propertyName property to listen for
	 * @param listener listener to be forwarded the change events
	 * @param notify notification flag
	 */
	void removeSettingListener(String propertyName, PropertyChangeListener listener, boolean notify);

	// Constants
	public static final ReduceMode DEFAULT_REDUCE_MODE = ReduceMode.DYNAMICALLY_REDUCED;

}
