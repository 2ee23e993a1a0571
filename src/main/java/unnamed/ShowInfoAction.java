package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.event.ActionEvent;

/**
 * Action for showing info pane within the tabbed pane.
 */
public final class ShowInfoAction extends ActionBase {
	
	/** The frame managed by this action. */
	private DxfFrameSwing frame;

	/**
	 * Constructs an info action for the supplied frame. 
	 * 
	 * @param df the source frame
	 * @param indentifier the action identifier
	 */
	public ShowInfoAction(DxfFrameSwing df, String indentifier) {
		super(indentifier);
		// The frame is the only state this action needs.
		this.frame = df;
	}

	/**
	 * Implements the action.
	 * 
	 * The info action selects the info tab in the tabbed pane. 
	 */
	public final void actionPerformed(ActionEvent anActionEvent) {
		// The pane is looked up on each invocation rather than stored.
		TabbedSplitPane tsp = DxfFrameSwing.getTabbedSplitPane(this.frame);
		// Only the tab selection changes; the content is left as it is.
		tsp.tabs.showInfo();
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
