package unnamed;

import de.torrino.dxf.applet.DxfApplet;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Hintergrundtask für das Drucken
 */
public final class PrintTask extends BackgroundWorker {

  private PrinterJob job;
  private DxfApplet applet;

  /**
   * Konstruiert einen Hintergrundprozess
   * @param applet Viewer-Instanz
   * @param job der Druckauftrag
   */
  public PrintTask(DxfApplet applet, PrinterJob job) {
    super();
    this.applet = applet;
    this.job = job;
  }

  /**
   * Hier kommt der Job jetzt ins richtige Thread und dann wird
   * gedruckt
   * @throws PrinterException wenn das Drucken fehlschlägt
   */
  @Override
  protected final void doWork() throws PrinterException {
    // Print attributes are fetched when the work runs, not when the task is built. A
    // PrinterException leaves doWork.
    this.job.print(DxfApplet.getPrintAttributes(this.applet));
  }
}
