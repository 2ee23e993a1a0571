package unnamed;

import de.torrino.util.debug.Debug;

import java.io.Closeable;
import java.io.IOException;

import javax.imageio.ImageWriter;

/**
 * Ends an image save of the frame or the applet.
 */
public final class ImageWriteCompletionListener implements WorkerListener {
  private ImageWriter writer;
  private String fileName;
  private StatusLine status;
  private ErrorHandler errors;

  public ImageWriteCompletionListener(StatusLine status, ErrorHandler errors, ImageWriter writer, String fileName) {
    this.status = status;
    this.errors = errors;
    this.writer = writer;
    this.fileName = fileName;
  }

  /**
   * Closes the file and disposes the writer first, whatever the outcome. It then reports success
   * with the file name, or shows the task's failure.
   */
  public final void onWorkerFinished(BackgroundWorker task) {
    try {
      if (writer.getOutput() instanceof Closeable)
        ((Closeable) writer.getOutput()).close();
    } catch (IOException e) {
      Debug.warn(e);
    }
    writer.dispose();

    try {
      task.rethrowFailure();
      status.showFormattedMessage("msgSavedOk", new Object[]{fileName});
    } catch (Throwable thr) {
      errors.onError(thr);
    }
  }

}
