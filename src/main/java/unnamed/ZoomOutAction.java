package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.event.ActionEvent;

/**
 * Action to zoom out.
 * 
 * @see DxfFrameSwing#zoomOut
 */
public final class ZoomOutAction extends ActionBase {
	
	/** The frame managed by this action. */
	private DxfFrameSwing frame;

	/**
	 * Constructs zoom-out action for the supplied frame. 
	 * 
	 * @param df the source frame
	 * @param indentifier the action identifier
	 */
	public ZoomOutAction(DxfFrameSwing df, String indentifier) {
		super(indentifier);
		// The frame is kept so each invocation zooms the current view.
		this.frame = df;
	}

	/**
	 * Defines the action code.
	 * 
	 * Zooms out by invoking {@link DxfFrameSwing#zoomOut}.
	 */
	public final void actionPerformed(ActionEvent anActionEvent) {
		// The frame decides the zoom step; this action has no zoom state.
		this.frame.zoomOut();
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
