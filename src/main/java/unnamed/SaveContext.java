package unnamed;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

/**
 * Provides data and functions required to save 
 * a drawing to some raster image.
 */
public interface SaveContext {

	/**
	 * Used to retrieve context for displaying dialogs.
	 * 
	 * @return the frame to use as parent frame for GUI dialogs
	 */
	Frame getDialogParentFrame();
	
	/**
	 * Returns the last used directory for save operations.
	 * 
	 * @return the file to be used as current directory for the 
	 * next "Save" operation.
	 */
	File getLastSaveDir();

	/**
	 * Called when "OK" clicked in "Save" dialog.
	 * 
	 * The implementation of this method should write a raster 
	 * image of the drawing to the supplied file.
	 * 
	 * @param fileName full name of file to be written   
	 * @param formatName name of image format to use for this file
	 * 
	 * @throws IOException if something went wrong during file generation
	 */
	void doSave(String fileName, String formatName) throws IOException;
}
