package unnamed;

import javax.swing.Action;

/**
 * Marks all export actions.
 * Each of these actions can be given its execution 
 * context by {@link #setExportContext(ExportContext)}. 
 */
public interface ExportAction extends Action, Localized {

	/**
	 * Sets execution context of this action.
	 * 
	 * @param ctx the new context to be used by this action
	 */
	public void setExportContext(ExportContext ctx);
}
