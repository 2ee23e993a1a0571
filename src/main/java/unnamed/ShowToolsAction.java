package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.event.ActionEvent;

/**
 * Action for showing tools page within the tabbed pane.
 */
public final class ShowToolsAction extends ActionBase {

	/** The frame managed by this action. */
	private DxfFrameSwing frame;

	/**
	 * Constructs a tools action for the supplied frame.
	 * 
	 * @param frame the source frame
	 * @param indentifier the action identifier
	 */
	public ShowToolsAction(DxfFrameSwing frame, String indentifier) {
		super(indentifier);
		// The frame is the only state this action needs.
		this.frame = frame;
	}

	/**
	 * Implements the action.
	 * 
	 * Selects the tools tab in the tabbed pane. 
	 */
	public final void actionPerformed(ActionEvent anActionEvent) {
		// The pane is looked up on each invocation rather than stored.
		TabbedSplitPane tsp = DxfFrameSwing.getTabbedSplitPane(this.frame);
		// Only the tab selection changes; the content is left as it is.
		tsp.tabs.showTools();
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
