package unnamed;

import de.torrino.dxf.applet.DxfApplet;

import java.awt.Color;

/**
 * The applet's status reporter: messages and progress go to the status bar of its GUI description,
 * messages to the page's status line when the description has none. It is the reader's settings
 * while a drawing loads. May be called from any thread.
 */
public final class AppletProgress extends SettingsMap implements ProgressShower, StatusLine {

  private final DxfApplet applet;

  public AppletProgress(DxfApplet applet) {
    this.applet = applet;
  }

  public void showResourceMessage(String key) {
    showMessage(Messages.getString(key));
  }

  public void showFormattedMessage(String key, Object[] args) {
    showMessage(Messages.format(key, args));
  }

  /** Shows a text; null clears the line. */
  public void showMessage(String text) {
    BackgroundWorker.runOnEventThread(() -> {
      AppletStatusBar bar = DxfApplet.getStatusBar(applet);
      if (bar != null) {
        bar.showMessage(text);
      } else {
        applet.showStatus(text == null ? "" : text);
      }
    });
  }

  /** The colour of the progress bar (reading, writing). */
  public void setColor(Color c) {
    BackgroundWorker.runOnEventThread(() -> {
      AppletStatusBar bar = DxfApplet.getStatusBar(applet);
      if (bar != null) {
        bar.setProgressColor(c);
      }
    });
  }

  public void setProgress(double fraction) {
    BackgroundWorker.runOnEventThread(() -> {
      AppletStatusBar bar = DxfApplet.getStatusBar(applet);
      if (bar != null) {
        bar.setProgress(fraction);
      }
    });
  }

  /** A pass has ended: the bar starts again. */
  public void increment() {
    setProgress(0.0);
  }

  public void reportProgress(double fraction) {
    setProgress(fraction);
  }

  public void reportProgressRange(double value, double size) {
    setProgress(size > 0 ? value / size : 0.0);
  }

  public void reportProgressSteps(long done, long total) {
    setProgress(total > 0 ? done / (double) total : 0.0);
  }
}
