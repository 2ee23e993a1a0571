package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public final class ImageWriteCompletionListener implements PrintListener {
  private ImageWriter writer;
  private String fileName;
  private DxfFrameSwing frame;

  public ImageWriteCompletionListener(DxfFrameSwing owner, ImageWriter writer, String fileName) {
    this.frame = owner;
    this.writer = writer;
    this.fileName = fileName;
  }

  /**
   * Disposes the writer first, whatever the outcome, and closes the file it wrote. It then reports
   * success with the file name, or shows the failure of the task or of the closing.
   */
  public final void onWorkerFinished(BackgroundWorker task) {
    writer.dispose();

    try {
      ((ImageOutputStream) writer.getOutput()).close();
      task.rethrowFailure();
      DxfFrameSwing.getStatusBar(frame).showFormattedMessage("msgSavedOk", new Object[]{fileName});
    } catch (Throwable thr) {
      frame.showError(thr);
    }
  }

}
