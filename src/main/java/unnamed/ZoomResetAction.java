package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.event.ActionEvent;

/**
 * Action for setting zoom level to normal.
 * 
 * @see DxfFrameSwing#setZoom
 * @see DxfFrameSwing#zoomOut
 */
public final class ZoomResetAction extends ActionBase {
	
	/** The frame managed by this action. */
	private DxfFrameSwing frame;

	/**
	 * Constructs a new "zoom reset" action for the supplied frame.
	 * 
	 * @param df the source frame
	 * @param indentifier the action identifier
	 */
	public ZoomResetAction(DxfFrameSwing df, String indentifier) {
		super(indentifier);
		// The frame is kept so each invocation resets the current view.
		this.frame = df;
	}

	/**
	 * Sets the frame to zoom level 0.
	 * 
	 * @see DxfFrameSwing#setZoom
	 */
	public final void actionPerformed(ActionEvent anActionEvent) {
		// Level 0 is the normal zoom. The static setter takes the frame explicitly.
		DxfFrameSwing.setZoom(this.frame, 0);
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
