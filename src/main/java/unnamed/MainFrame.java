package unnamed;

import de.torrino.dxf.applet.DxfApplet;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * The applet's own window built from its GUI description (dxf.applet.inpage=false with a
 * description): the applet parses the description into its content pane and menu bar and loads
 * the files through it. Closing the window hides it; the page's button shows it again.
 */
public final class MainFrame extends ViewerFrame {

  private final DxfApplet applet;
  /** The file shown, null before one has loaded. */
  private String file;

  public MainFrame(DxfApplet applet) {
    this.applet = applet;
    setDefaultCloseOperation(HIDE_ON_CLOSE);
    setTitle(title());
  }

  /** The applet's title format: %0 the file's name, %1 the file as given, %2 the version. */
  private String title() {
    return Messages.fill(DxfApplet.getTitleFormat(applet),
        file == null ? "" : DxfApplet.getFileName(file), file == null ? "" : file, DxfApplet.VERSION);
  }

  /** Loads a file into the applet's view (which shows one drawing: append is not used). */
  public void loadFile(String name, boolean append) {
    try {
      DxfApplet.loadFile(applet, name);
      file = name;
      setTitle(title());
    } catch (Throwable t) {
      applet.showError(t);
    }
  }

  public String getPrintTitle() {
    return file == null ? "" : file;
  }

  public void paintPrint(Graphics2D g, Rectangle area, boolean blackWhite) {
    DxfApplet.drawPrintView(applet, g, area, blackWhite);
  }

  /** The applet prints its view itself; here the window is drawn again. */
  public void printView() {
    getContentPane().repaint();
  }
}
