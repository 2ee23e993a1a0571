package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.event.ActionEvent;

import javax.swing.JComponent;

/**
 * Shows a dialog for setting program preferences.
 * 
 * @see SettingsDialog
 * @see DxfFrameSwing#getDialogSettings
 * @see DxfFrameSwing#getUserSettings
 */
public final class SettingsAction extends ActionBase {

	/** 
	 * Constructs settings action object for displaying settings dialog.
	 * 
	 * @param df the application frame (not used)
	 * @param indentifier the action identifier
	 */
	public SettingsAction(DxfFrameSwing df, String indentifier) {
		// The frame argument is ignored. The dialog parent comes from the event.
		super(indentifier);
	}

	/** 
	 * Displays a settings dialog window.
	 */
	public final void actionPerformed(ActionEvent anActionEvent) {
		// The event source must be a JComponent, otherwise a ClassCastException is thrown.
		JComponent parent = (JComponent)anActionEvent.getSource();
		SettingsDialog sd = new SettingsDialog(
			parent,
			Messages.getString("diaSettings"), 
			DxfFrameSwing.getDialogSettings(), 
			DxfFrameSwing.getUserSettings().createEditor(Messages.getDefaultLocale())
		);
		// A new dialog is built on every invocation.
		sd.setVisible(true);
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
