/*
 * Wraps one image as clipboard content, offering the image flavor and no other.
 */
package unnamed;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * An image as the clipboard takes it.
 */
final class ImageSelection implements Transferable {
  private final Image image;

  ImageSelection(Image image) {
    this.image = image;
  }

  public DataFlavor[] getTransferDataFlavors() {
    return new DataFlavor[] { DataFlavor.imageFlavor };
  }

  public boolean isDataFlavorSupported(DataFlavor flavor) {
    return DataFlavor.imageFlavor.equals(flavor);
  }

  /**
   * Any other flavor is refused with UnsupportedFlavorException rather than handing out the image.
   */
  public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
    if (!isDataFlavorSupported(flavor))
      throw new UnsupportedFlavorException(flavor);
    return image;
  }
}
