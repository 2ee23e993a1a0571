package unnamed;

import de.torrino.util.debug.Debug;

import java.awt.Frame;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;

import javax.swing.JOptionPane;

final class ExportCompletionListener implements WorkerListener {
  private Exporter writer;
  private OutputStream stream;
  private Frame frame;
  private AbstractExportAction owner;

  ExportCompletionListener(AbstractExportAction owner, Exporter w, OutputStream stream, Frame frame) {
    this.owner = owner;
    this.writer = w;
    this.stream = stream;
    this.frame = frame;
  }

  /**
   * Runs when the render task ends, whether or not it failed. It resets progress, then finishes
   * the writer before closing the stream; a close error is only traced. Any task failure, else a
   * write error that finishing reports, is then shown in an error dialog.
   */
  public final void onWorkerFinished(BackgroundWorker task) {
    if (owner.context.getProgressShower() != null)
      owner.context.getProgressShower().reportProgress(0.0);

    IOException writeFailure = null;
    try {
      writer.finish();
    } catch (UncheckedIOException ex) {
      writeFailure = ex.getCause();
    }
    try {
      stream.close();
    } catch (IOException ev) {
      Debug.trace(ev);
    }
    
    try {
      task.rethrowFailure();
      if (writeFailure != null)
        throw writeFailure;
    } catch (Throwable thr) {
      JOptionPane.showMessageDialog(frame, thr.getMessage(),
        Messages.getString("diaError", null), JOptionPane.ERROR_MESSAGE);
    }
  }
}
