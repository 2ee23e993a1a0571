package unnamed;

import javax.imageio.ImageWriter;
import javax.imageio.event.IIOWriteProgressListener;

/**
 * Mirrors image write progress on the status bar of the frame or the applet. Only image progress and completion are
 * used; start, thumbnail and abort events are ignored.
 */
public final class ImageWriteProgressListener implements IIOWriteProgressListener {
  private StatusLine status;

  public ImageWriteProgressListener(StatusLine status) {
    this.status = status;
  }

  /**
   * Reports the beginning of a write operation on the current image.
   *
   * @param source the ImageWriter calling this method.
   * @param imageIndex the index of the image being written.
   */
  public final void imageStarted(ImageWriter source, int imageIndex) {
  }

  /**
   * Reports the progress of the encoding operation.  This will only
   * called repeatedly.
   *
   * @param source the ImageWriter calling this method.
   * @param percentageDone the percentage of this image that has
   * been encoded, as a <code>float</code> between
   * <code>0.0F</code> and <code>100.0F</code>.
   */
  public final void imageProgress(ImageWriter source,
			  float percentageDone) {
    // ImageIO reports 0 to 100 and the status bar takes a fraction. For example, 45.0 becomes
    // 0.45.
    status.setProgress(percentageDone / 100.0F);
  }

  /**
   * Reports that a complete image write has finished.
   *
   * @param source the ImageWriter calling this method.
   */
  public final void imageComplete(ImageWriter source) {
    // Clears the bar to 0 once the whole image is written.
    status.setProgress(0.0);
  }

  /**
   * Reports the beginning of a write operation on the current
   * thumbnail.
   *  @param source the ImageWriter calling this method.
   * @param imageIndex the index of the image being written.
   * @param thumbnailIndex the index of the thumbnail being written.
   */
  public final void thumbnailStarted(ImageWriter source,
			     int imageIndex, int thumbnailIndex) {
  }

  /**
   * Reports the progress of the encoding operation.  This will only
   * called repeatedly.
   *
   * @param source the ImageWriter calling this method.
   * @param percentageDone the percentage of this thumbnail that has
   * been encoded, as a <code>float</code> between
   * <code>0.0F</code> and <code>100.0F</code>.
   */
  public final void thumbnailProgress(ImageWriter source,
			      float percentageDone) {}

  /**
   * Reports that a complete thumbnail write has finished.
   *
   * @param source the ImageWriter calling this method.
   */
  public final void thumbnailComplete(ImageWriter source) {}

  /**
   * Reports that the current write operation has been aborted.
   *
   * @param source the ImageWriter calling this method.
   */
  public final void writeAborted(ImageWriter source) {}

}
