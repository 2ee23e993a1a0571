package unnamed;

import de.torrino.dxf.applet.DxfApplet;

/**
 * Runs the applet's save action of a format (DxfApplet.saveView) on the event thread.
 */
public final class SaveViewTask implements Runnable {
  private final DxfApplet applet;
  private final String format;

  public SaveViewTask(DxfApplet applet, String format) {
    this.applet = applet;
    this.format = format;
  }

  public void run() {
    DxfApplet.saveFormat(applet, format);
  }
}
