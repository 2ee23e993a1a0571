package unnamed;

import java.util.MissingResourceException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;

/**
 * Special label for displaying a position.
 */
public final class PositionLabel extends JLabel implements Positioned {

	/** Text displayed if position not known. */
	private String unknownPositionText = "x=?? / y=??";

	/** Format for the coordinates. */
	private MessageFormatter positionFormat = new MessageFormatter("x=%.3f / y=%.3f");

	/** Format for the relative angle. */
	private MessageFormatter angleRelFormat = new MessageFormatter(" / %+.1f\u00b0");

	/** Format for the absolute angle. */
	private MessageFormatter angleAbsFormat = new MessageFormatter(" / %+.1f\u00b0");
	
	/** 
	 * Constructs the label and sets a border for it.
	 */
	public PositionLabel() {
		// Each resource is read in its own try block. A missing key or a malformed pattern keeps
		// the default set in the field initializer.
		try {
			this.unknownPositionText = Messages.getString("MPWunknownPosition");
		} catch (MissingResourceException mre) {
			// NOP: unknownPositionText already initialized
		}
		try {
			// The formatter throws IllegalArgumentException for an unusable pattern; the default
			// is kept.
			this.positionFormat = new MessageFormatter(Messages.getString("MPWpositionFormat"));
		} catch (IllegalArgumentException iae) {
			// NOP: positionFormat already initialized
		} catch (MissingResourceException mre) {
			// NOP: positionFormat already initialized
		}
		try {
			this.angleRelFormat = new MessageFormatter(Messages.getString("MPWangleRelFormat"));
		} catch (IllegalArgumentException iae) {
			// NOP: angleRelFormat already initialized
		} catch (MissingResourceException mre) {
			// NOP: angleRelFormat already initialized
		}
		try {
			this.angleAbsFormat = new MessageFormatter(Messages.getString("MPWangleAbsFormat"));
		} catch (IllegalArgumentException iae) {
			// NOP: angleAbsFormat already initialized
		} catch (MissingResourceException mre) {
			// NOP: angleAbsFormat already initialized
		}
		// The label starts with the unknown-position text.
		showPosition(null);
		// Etched frame with 2 pixels of padding at top and bottom and 6 at left and right.
		this.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createEtchedBorder(),
			BorderFactory.createEmptyBorder(2, 6, 2, 6)
		));
		try {
			this.setToolTipText(Messages.getString("MPWtoolTip"));
		} catch (MissingResourceException mre) {
			// NOP: no tool tip at all
		}
	}

	/**
	 * Generates the text for display from the supplied point.
	 * 
	 * @param p the point to be displayed
	 * 
	 * @return text representation of the position
	 */
	private String formatPosition(DxfPoint2D p) {
		// A null point shows the unknown-position text instead of coordinates.
		if (p == null) {
			return unknownPositionText;
		}
		// With the default pattern, x=1.5 and y=-2 give "x=1.500 / y=-2.000".
		Object[] args = new Object[] { new Double(p.x), new Double(p.y) }; 
		return this.positionFormat.format(args);
	}

	/**
	 * Shows the coordinates of the supplied location as text in this label.
	 * 
	 * @param p the location to be displayed
	 */
	public final void showPosition(DxfPoint2D p) {
		this.setText(formatPosition(p));
	}

	/**
	 * Shows the coordinates of the supplied location and an angle as text in this label.
	 * 
	 * @param p the location to be displayed
	 * @param rotation angle in radians
	 * @param horizontal whether the angle is shown with the absolute angle format (otherwise with the relative one)
	 */
	public final void showPositionAndAngle(DxfPoint2D p, double rotation, boolean horizontal) {
		// The rotation is converted from radians to degrees. With the default pattern, pi/2
		// appends " / +90.0°". The absolute pattern is used when horizontal is true.
		this.setText(
			formatPosition(p) + 
			(horizontal ? 
				angleAbsFormat.format(Math.toDegrees(rotation)) : 
				angleRelFormat.format(Math.toDegrees(rotation))
			)
		);
	}
}
