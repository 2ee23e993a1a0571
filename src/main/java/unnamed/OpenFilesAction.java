package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Action to open one or more DXF files.
 * 
 * The action shows a file chooser to determine the files, then 
 * opens them in the frame.
 * 
 * @see DxfFrameSwing#openFile
 */
public final class OpenFilesAction extends ActionBase {
	
	/** 
	 * The frame managed by this action.
	 *  
	 * @see DxfFrameSwing#getFileSettings()
	 */
	private DxfFrameSwing frame;

	/**
	 * Constructs a new Open action for the supplied frame. 
	 * 
	 * @param frame the containing frame
	 * @param indentifier the action identifier 
	 */
	public OpenFilesAction(DxfFrameSwing frame, String indentifier) {
		super(indentifier);
		this.frame = frame;
	}

	/**
	 * Defines the action code.
	 * 
	 * The main job to be done here is asking for multiple input files.
	 * For this purpose, a standard {@link JFileChooser} is created separately,
	 * started in the last used directory. After this, the 
	 * file chooser is displayed. If user confirms input, the files are opened.
	 */
	public final void actionPerformed(ActionEvent anActionEvent) {
		FileSetting fs = DxfFrameSwing.getFileSettings();
		// The chooser starts in the directory kept in the shared file settings.
		JFileChooser jfc = new JFileChooser(fs.value);
		
		jfc.setDialogTitle( Messages.getString("diaAddFile") );
		// Multi-selection is needed for getSelectedFiles to return more than one file.
		jfc.setMultiSelectionEnabled(true);
		DxfFrameSwing.prepareChooser(jfc);
		
		if ( jfc.showOpenDialog(this.frame) == JFileChooser.APPROVE_OPTION ) {
			File[] selectedFiles;
			// If the directory or selection is null, nothing is opened, but finishChooser below
			// still runs.
			if ( 
				(jfc.getCurrentDirectory() != null) 
			 &&	 
				((selectedFiles = jfc.getSelectedFiles()) != null) 
			) {
				for (File aFile: selectedFiles) {
					// Files are opened in selection order, one call each.
					this.frame.openFile(aFile.getPath(), true);
				}
			}
			// This is paired with prepareChooser above. It runs only when the dialog was approved.
			DxfFrameSwing.finishChooser(jfc);
		}
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
