package unnamed;

import java.awt.Frame;
import java.util.prefs.Preferences;

/**
 * Defines the execution context for a drawing export.
 * 
 * @see DxfFrameSwing
 */
public interface ExportContext {

	/**
	 * Used to retrieve parent component for showing dialogs.
	 * 
	 * @return the frame used as parent for export dialogs
	 */
	public Frame getDialogParentFrame();

	/**
	 * Used to retrieve current drawing for preparing export.
	 * 
	 * @return the painter holding current content ready for export
	 */
	public ViewPainter getTemporaryPainter();

	/**
	 * Used to retrieve current settings.
	 * 
	 * @return preference data of file export components
	 */
	public Preferences getPreferences();
	
	/**
	 * Returns the aspect ratio of the current output viewport.
	 * 
	 * @return the aspect ratio (width divided by height) of 
	 *         the current output viewport
	 */
	public double getViewAspectRatio();

	/**
	 * Returns a progress displaying component that receives 
	 * regular information about execution of the export method.
	 * 
	 * @return the progress displaying component for export. 
	 */
	public ProgressShower getProgressShower();
}
