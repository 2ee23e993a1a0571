package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

/**
 * Opens files in a DxfFrameSwing
 */
public class FileOpener {

  /**
   * Open multiply files
   * @param arguments the file names
   */
  public void openAll(String[] arguments) {
	// Files open in argument order. A null array throws, and an empty one does nothing.
	for (String arg : arguments) {
        frame.openFile(arg, false);
	}
  }

  /** The frame */
  public final DxfFrameSwing frame;

  /** Constructor for the frame class
   * @param frame the frame to work on further
   */
  public FileOpener(DxfFrameSwing frame) {
    this.frame = frame;
  }
}
