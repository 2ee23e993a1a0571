/*
 * Exercises the export, save and print actions end to end, the way a window runs them. Each test
 * builds a view over a small DXF drawing and fires an action on the Swing event thread through
 * run(), which fills the modal dialog the action opens. The test then polls the written file with
 * await(), or polls the status bar, until the work on the action's own thread is done. A
 * Preferences node made for each test in view() and removed in removePrefs() holds the dialog
 * choices, which ExportOptions later reads back. svg() and the PDF and PostScript tests go through
 * an ExportContext over the bare view, while frame() opens a full DxfFrameSwing and reaches its
 * file menu.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import de.torrino.dxf.swing.DxfFrameSwing;
import de.torrino.dxf.swing.optional.SVGSaveAction;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** The export actions as a window offers them, run through an ExportContext over a view of a drawing. */
class ExportActionsTest {

  /**
   * A new folder for each test; it holds the DXF input and every exported file, so tests never see
   * each other's output.
   */
  @TempDir
  Path dir;

  /**
   * Node made for each test and handed out by the ExportContext; the PDF, PostScript and command
   * tests prefill PSOUT.FILE or PSOUT.COMMAND in it and read the stored choices back with
   * ExportOptions.
   */
  private Preferences prefs;
  /**
   * Replaced by aDrawingThatIsNotFlatExportsInTheViewsProjection; context() reads this field on
   * each call, so later exports use the replacement.
   */
  private AbstractView view;

  /** A red LINE (0,0)-(100,50) and a TEXT "Hallo" on layer 0. */
  @BeforeEach
  void view() throws Exception {
    // frame() opens this same export.dxf, which works because this method runs before each test.
    Path f = dir.resolve("export.dxf");
    // Layer 0 gets colour 7, but the line carries its own colour 1 (red) and the text colour 5
    // (blue); the SVG and image tests search for exactly those two colours.
    Files.write(f, new DxfTestFile().section("TABLES")
        .add(0, "TABLE", 2, "LAYER", 70, 1, 0, "LAYER", 2, "0", 70, 0, 62, 7, 6, "CONTINUOUS", 0, "ENDTAB").endsec()
        .section("ENTITIES")
        .add(0, "LINE", 8, "0", 62, 1, 10, 0.0, 20, 0.0, 30, 0.0, 11, 100.0, 21, 50.0, 31, 0.0)
        .add(0, "TEXT", 8, "0", 62, 5, 10, 10.0, 20, 30.0, 30, 0.0, 40, 8.0, 1, "Hallo")
        .endsec().add(0, "EOF").ascii(StandardCharsets.US_ASCII));
    // The view gets the model twice, through its layer model and through setModel.
    ModelBounds model = new ModelBounds(new DxfDocument(f.toString(), null, FontContext.DEFAULT));
    view = new ToolSpatialView(new SimpleLayerModel(model), RenderSettingsImpl.WHITE, null);
    view.setModel(model);
    // The nanoTime suffix gives each test its own node, so values left by another test are never
    // read.
    prefs = Preferences.userRoot().node("dxfviewer-test-" + System.nanoTime());
  }

  @AfterEach
  void removePrefs() throws Exception {
    // Drops the node together with every key a test stored, such as PSOUT.FILE.
    prefs.removeNode();
  }

  /** The context a window gives: no parent frame here, a view twice as wide as high. */
  private ExportContext context() {
    return new ExportContext() {
      public Frame getDialogParentFrame() {
        return null;
      }

      public ViewPainter getTemporaryPainter() {
        // Reads the view field on every call, so an export made after the test swaps the view
        // paints the new drawing.
        return view.getViewTransform();
      }

      public Preferences getPreferences() {
        return prefs;
      }

      public double getViewAspectRatio() {
        // Fixed at 2:1, so an SVG whose longer side is 400 comes out 400 by 200.
        return 2.0;
      }

      public ProgressShower getProgressShower() {
        // No progress display is offered to the actions here.
        return null;
      }
    };
  }

  /** Starts the action on the event thread and lets answer() fill its modal dialog once it shows. */
  static <W extends Window> void run(Action action, Class<W> dialog, Consumer<W> answer) throws Exception {
    // invokeLater rather than invokeAndWait, because actionPerformed blocks in its modal dialog
    // until answered and would otherwise hold up this thread, which does the answering.
    SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(action, 0, null)));
    // Polls for up to 200 rounds of 50 ms, ten seconds, before failing.
    for (int i = 0; i < 200; i++) {
      Thread.sleep(50);
      for (Window w : Window.getWindows())
        if (dialog.isInstance(w) && w.isShowing()) {
          // The answer touches Swing components, so it runs on the event thread, which the modal
          // dialog keeps dispatching.
          SwingUtilities.invokeAndWait(() -> answer.accept(dialog.cast(w)));
          return;
        }
    }
    fail("no " + dialog.getSimpleName() + " shown");
  }

  /** The file's text once it ends with the given end (the export runs on its own thread). */
  static String await(Path file, String end) throws Exception {
    String text = "";
    // Waiting for the closing text rather than for the file to exist, since the file appears
    // before the writer has finished it.
    for (int i = 0; i < 200 && !text.endsWith(end); i++) {
      Thread.sleep(50);
      // ISO-8859-1 turns each byte into one char, so binary PDF content and byte offsets survive
      // in the string.
      if (Files.exists(file))
        text = new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1);
    }
    assertTrue(text.endsWith(end), file + " ends with " + end);
    return text;
  }

  /** The SVG export of the view (its longer side 400) through the SVG action. */
  private String svg(String name) throws Exception {
    Path out = dir.resolve(name);
    // Sets the SVG's longer side to 400; it is cleared in finally so no later test inherits it.
    System.setProperty("svg.side.length", "400");
    try {
      run(new SVGSaveAction(context()), JDialog.class, d -> {
        JFileChooser chooser = (JFileChooser) find(d, JFileChooser.class);
        chooser.setSelectedFile(out.toFile());
        chooser.approveSelection();
      });
      // The SVG is complete once its root element has been closed.
      return await(out, "</svg>\n");
    } finally {
      System.clearProperty("svg.side.length");
    }
  }

  @Test
  void svgExportIsSizedBySideLengthAndAspectAndHoldsLinesAndTexts() throws Exception {
    String text = svg("view.svg");
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    // Turns off loading of the external DTD named in the SVG's doctype, so parsing reads only the
    // exported file.
    f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
    Document svg = f.newDocumentBuilder().parse(dir.resolve("view.svg").toFile());
    Element root = svg.getDocumentElement();
    // Longer side 400 and view aspect 2.0 give 400 wide by 200 high.
    assertEquals(400.0, Double.parseDouble(root.getAttribute("width")));
    assertEquals(200.0, Double.parseDouble(root.getAttribute("height")));
    assertTrue(text.contains("rgb(255,0,0)"), "the red line");
    assertTrue(text.contains("rgb(0,0,255)"), "the blue text");
    // One path is the clip, one the line, and one the outline the text is drawn as.
    assertEquals(3, svg.getElementsByTagName("path").getLength(), "the clip, the line, the text's outline");
  }

  /** The longest line in the group of a colour of an SVG export. */
  private static double longest(String svg, String rgb) {
    // Starts at the first use of the colour, the group's style, and the matcher stops at that
    // group's first </g>, so only the paths of that colour are measured.
    String group = svg.substring(svg.indexOf(rgb));
    // Matches paths that open with a move and a line; for "M0 0 L30 40 " the groups give a segment
    // of length 50.
    Matcher m = Pattern.compile("<path d=\"M(\\S+) (\\S+) L(\\S+) (\\S+) ").matcher(group.substring(0, group.indexOf("</g>")));
    double longest = 0;
    while (m.find())
      longest = Math.max(longest, Math.hypot(Double.parseDouble(m.group(3)) - Double.parseDouble(m.group(1)),
          Double.parseDouble(m.group(4)) - Double.parseDouble(m.group(2))));
    // Stays 0 when the group holds no such path.
    return longest;
  }

  @Test
  void exportsShowTheViewAsItIsZoomed() throws Exception {
    ((ViewOwner) view.getDrawing()).zoomAt(4, new java.awt.Point(200, 150), true);
    // At the fitted scale, a line inside a 400 by 200 view is at most about 447 long, so more than
    // 800 is only reached after the fourfold zoom about (200, 150).
    assertTrue(longest(svg("zoomed.svg"), "rgb(255,0,0)") > 800, "the line, 4 times as long as fitted");
  }

  /** The vertical edges of a box, on a white background black, exported in the view's projection. */
  @Test
  void aDrawingThatIsNotFlatExportsInTheViewsProjection() throws Exception {
    // Four edges rising from z 0 to 100 at the corners of a 100 by 100 square; seen straight from
    // above, each would be a single point.
    Path f = dir.resolve("box.dxf");
    DxfTestFile box = new DxfTestFile().section("ENTITIES");
    for (double[] c : new double[][] { { 0, 0 }, { 100, 0 }, { 100, 100 }, { 0, 100 } })
      box.add(0, "LINE", 8, "0", 62, 7, 10, c[0], 20, c[1], 30, 0.0, 11, c[0], 21, c[1], 31, 100.0);
    Files.write(f, box.endsec().add(0, "EOF").ascii(StandardCharsets.US_ASCII));
    ModelBounds model = new ModelBounds(new DxfDocument(f.toString(), null, FontContext.DEFAULT));
    view = new ToolSpatialView(new SimpleLayerModel(model), RenderSettingsImpl.WHITE, null);
    view.setModel(model);
    ViewOwner host = (ViewOwner) view.getDrawing();
    // Turning 60 degrees about the x axis tilts the vertical edges into view as segments, each
    // about 100 times sin 60 model units long before scaling.
    host.setRotation(Quaternion.fromAxisAngle(1, 0, 0, Math.PI / 3));
    String parallel = svg("turned.svg");
    // Longer than 20 shows the edges are drawn as segments and not as points.
    assertTrue(longest(parallel, "rgb(0,0,0)") > 20, "the edges seen from the side");
    host.setPerspective(true);
    // Switching on perspective changes the projected coordinates, so the second export must differ
    // from the parallel one.
    assertNotEquals(parallel, svg("perspective.svg"), "in perspective");
  }

  /**
   * Depth-first search through nested containers; it returns the first component of the type, or
   * null when there is none.
   */
  private static java.awt.Component find(java.awt.Container c, Class<?> type) {
    for (java.awt.Component child : c.getComponents()) {
      if (type.isInstance(child))
        return child;
      if (child instanceof java.awt.Container) {
        java.awt.Component found = find((java.awt.Container) child, type);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  @Test
  void pdfExportWritesThePageAndKeepsTheDialogChoices() throws Exception {
    Path out = dir.resolve("view.pdf");
    // Preset so the dialog's file field already points at the output.
    prefs.put("PSOUT.FILE", out.toString());
    run(new PdfExportAction(context(), Locale.ENGLISH), PsExportDialog.class, d -> {
      d.paper.setSelectedItem("na-letter");
      d.unit.setSelectedItem(Unit.INCH);
      d.monochrome.setSelected(true);
      // Clicking OK both starts the export and stores the choices that ExportOptions reads back
      // below.
      d.ok.doClick();
    });
    String pdf = await(out, "%%EOF\n");
    assertTrue(pdf.startsWith("%PDF-1.3"));
    // 612 by 792 pt is the letter page chosen as na-letter.
    assertTrue(pdf.contains("/MediaBox [ 0 0 612.0 792.0]"), "letter size");
    // Monochrome must turn the red line's stroke colour into black, so black must appear and red
    // must not.
    assertTrue(pdf.contains("0.000000 0.000000 0.000000 RG") && !pdf.contains("1.000000 0.000000 0.000000 RG"),
        "black and white");
    // Read afresh from the node, which proves the dialog wrote its choices on OK.
    ExportOptions again = new ExportOptions(prefs);
    assertEquals(out.toString(), again.fileName);
    assertEquals("na-letter", again.paper.getName());
    assertEquals(Unit.INCH, again.lengthUnit);
    // The left margin is compared in millimetres, 10 mm within 0.01, whatever length unit the
    // dialog showed.
    assertEquals(10.0, again.paper.getMarginLeft().valueIn(Unit.MILLIMETER), 0.01);
    assertTrue(again.monochrome);
  }

  @Test
  void pdfLinesAreAsWideAsThePen() throws Exception {
    Path out = dir.resolve("width.pdf");
    prefs.put("PSOUT.FILE", out.toString());
    run(new PdfExportAction(context(), Locale.ENGLISH), PsExportDialog.class, d -> d.ok.doClick());
    String pdf = await(out, "%%EOF\n");
    // Takes the x scale of the first cm operator and the first line width.
    Matcher scale = Pattern.compile("(?m)^(\\S+) 0 0 \\S+ \\S+ \\S+ cm$").matcher(pdf), width = Pattern.compile("(?m)^(\\S+) w$").matcher(pdf);
    assertTrue(scale.find() && width.find());
    // The width is written in the units left after the cm scale, so their product is the pen width
    // in points; a scale of 0.25 needs a width of 2.
    assertEquals(0.5, Double.parseDouble(scale.group(1)) * Double.parseDouble(width.group(1)), 1e-9, "the pen's 0.5 pt");
  }

  /** Answers the shown message dialog of the given title with the given value. */
  private static void answer(String title, int value) throws Exception {
    for (int i = 0; i < 200; i++) {
      Thread.sleep(50);
      for (Window w : Window.getWindows())
        if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
          // Setting the option pane's value closes its dialog and lets the waiting dialog call
          // return that value.
          SwingUtilities.invokeAndWait(() -> ((JOptionPane) find((JDialog) w, JOptionPane.class)).setValue(value));
          return;
        }
    }
    fail("no dialog " + title);
  }

  @Test
  void svgExportAsksBeforeReplacingTheFileOfTheNameWithItsExtension() throws Exception {
    // A file already holds the name the export will produce.
    Path old = Files.write(dir.resolve("view.svg"), "old".getBytes(StandardCharsets.US_ASCII));
    // The chosen name has no extension; the action adds .svg and so finds the existing file.
    run(new SVGSaveAction(context()), JDialog.class, d -> choose(d, dir.resolve("view")));
    answer(Messages.getString("diaOverwrite"), JOptionPane.NO_OPTION);
    // With no file to wait for, a fixed pause gives a write the time to happen before the content
    // is checked.
    Thread.sleep(500);
    assertEquals("old", new String(Files.readAllBytes(old), StandardCharsets.US_ASCII));
  }

  /** An export onto a full disk (a link to /dev/full) shows the write error. */
  @Test
  void exportsOntoAFullDiskShowTheWriteError() throws Exception {
    // Each of the three writers in turn, each against its own link name.
    for (String type : new String[] { "pdf", "ps", "svg" }) {
      // The link already exists, so each export first asks about overwriting and then fails on
      // writing.
      Path full = Files.createSymbolicLink(dir.resolve("full." + type), Paths.get("/dev/full"));
      prefs.put("PSOUT.FILE", full.toString());
      if (type.equals("svg"))
        run(new SVGSaveAction(context()), JDialog.class, d -> choose(d, full));
      else
        run(type.equals("pdf") ? new PdfExportAction(context(), Locale.ENGLISH) : new PostscriptExportAction(context(), Locale.ENGLISH),
            PsExportDialog.class, d -> d.ok.doClick());
      // Yes to the overwrite question, so the write starts and hits the full device.
      answer(Messages.getString("diaOverwrite"), JOptionPane.YES_OPTION);
      // Fails the test unless the error dialog appears after the overwrite answer.
      answer(Messages.getString("diaError"), JOptionPane.OK_OPTION);
    }
  }

  @Test
  void postscriptToACommandIsThePostscriptOfTheFile() throws Exception {
    Path file = dir.resolve("view.ps"), piped = dir.resolve("piped.ps");
    prefs.put("PSOUT.FILE", file.toString());
    // The command copies its input into piped.ps with tee, so that file holds exactly what the
    // action sent down the pipe.
    prefs.put("PSOUT.COMMAND", "tee " + piped);
    Action action = new PostscriptExportAction(context(), Locale.ENGLISH);
    // The first run writes to the file, since the command is not chosen yet.
    run(action, PsExportDialog.class, d -> d.ok.doClick());
    String ps = await(file, "showpage\n");
    assertTrue(ps.startsWith("%!PS-Adobe-3.0") && ps.contains("1.0 0.0 0.0 setrgbcolor"), "the red line");
    run(action, PsExportDialog.class, d -> {
      // The command field stays disabled until the command option is chosen.
      assertFalse(d.command.isEnabled());
      d.toCommand.doClick();
      d.ok.doClick();
    });
    // The piped output must equal the file output byte for byte.
    assertEquals(ps, await(piped, "showpage\n"));
    // Choosing the command is stored as well.
    assertTrue(new ExportOptions(prefs).useCommand);
  }

  /** The frame's file menu action of the given name. */
  private static Action menuAction(DxfFrameSwing frame, String name) {
    // Menu 0 is taken as the file menu; separators make getItem return null, hence the null check.
    javax.swing.JMenu file = frame.getJMenuBar().getMenu(0);
    for (int i = 0; i < file.getItemCount(); i++)
      if (file.getItem(i) != null && name.equals(file.getItem(i).getText()))
        return file.getItem(i).getAction();
    throw new AssertionError("no " + name + " in the file menu");
  }

  private static void choose(JDialog chooserDialog, Path file) {
    JFileChooser chooser = (JFileChooser) find(chooserDialog, JFileChooser.class);
    chooser.setSelectedFile(file.toFile());
    chooser.approveSelection();
  }

  /** The frame with the drawing in its current view, shown. */
  private DxfFrameSwing frame() throws Exception {
    // Opens the export.dxf that view() wrote before the test.
    DxfFrameSwing frame = new DxfFrameSwing(dir.resolve("export.dxf").toString(), null);
    frame.setVisible(true);
    // Waits up to ten seconds for the frame to show its drawing in a current view.
    for (int i = 0; i < 100 && DxfFrameSwing.getTabbedSplitPane(frame).tabs.getCurrentView() == null; i++)
      Thread.sleep(100);
    // until the layout (the divider beside the tabs) has settled
    Dimension size = null;
    // Repeats until two sizes read 200 ms apart are equal; the first comparison is against null,
    // so it always takes at least one reading.
    for (int i = 0; i < 50 && !((DrawingView) frame.getTemporaryPainter()).getSize().equals(size); i++) {
      size = ((DrawingView) frame.getTemporaryPainter()).getSize();
      Thread.sleep(200);
    }
    return frame;
  }

  @Test
  void imageSaveWritesTheViewInItsColoursAndReportsAFolderItCannotWrite() throws Exception {
    DxfFrameSwing frame = frame();
    try {
      // The saved image must have exactly this pixel size.
      Dimension size = ((DrawingView) frame.getTemporaryPainter()).getSize();
      for (String format : new String[] { "PNG", "JPEG" }) {
        Path out = dir.resolve("view." + (format.equals("PNG") ? "png" : "jpg"));
        // Each image format has its own file menu entry, named by formatting the action name with
        // the format.
        run(menuAction(frame, Messages.format("actionSaveImage-NAME[ACTION]", format)), JDialog.class, d -> choose(d, out));
        String saved = Messages.format("msgSavedOk", out.toString());
        // The saved message in the status bar signals that the background save has finished.
        for (int i = 0; i < 100 && !saved.equals(DxfFrameSwing.getStatusBar(frame).getText()); i++)
          Thread.sleep(50);
        assertEquals(saved, DxfFrameSwing.getStatusBar(frame).getText());
        BufferedImage img = ImageIO.read(out.toFile());
        assertEquals(size, new Dimension(img.getWidth(), img.getHeight()), format);
        int red = 0, blue = 0, black = 0;
        for (int x = 0; x < img.getWidth(); x++)
          for (int y = 0; y < img.getHeight(); y++) {
            Color c = new Color(img.getRGB(x, y));
            // Red and blue are tested by dominant channel and black by a low sum, which also
            // tolerates the colour bleed of JPEG compression.
            if (c.getRed() > 60 && c.getRed() > 2 * (c.getGreen() + c.getBlue()))
              red++;
            else if (c.getBlue() > 180 && c.getRed() + c.getGreen() < 100)
              blue++;
            else if (c.getRed() + c.getGreen() + c.getBlue() < 60)
              black++;
          }
        // More than half the pixels black shows the frame draws on black, unlike the white
        // settings used in view().
        assertTrue(red > 100 && blue > 100 && black > img.getWidth() * img.getHeight() / 2,
            format + ": red line and blue text on black");
      }
      // A path below a regular file, so the folder it needs cannot exist and the save must fail.
      Path unwritable = dir.resolve("export.dxf").resolve("view.png");
      run(menuAction(frame, Messages.format("actionSaveImage-NAME[ACTION]", "PNG")), JDialog.class, d -> choose(d, unwritable));
      JDialog error = null;
      for (int i = 0; i < 100 && error == null; i++) {
        Thread.sleep(50);
        for (Window w : Window.getWindows())
          if (w instanceof JDialog && w.isShowing() && Messages.getString("diaError").equals(((JDialog) w).getTitle()))
            error = (JDialog) w;
      }
      assertNotNull(error, "the error is shown");
      // The error message must name the path that could not be written.
      assertTrue(((javax.swing.JOptionPane) find(error, javax.swing.JOptionPane.class)).getMessage().toString()
          .contains(unwritable.toString()));
      // Closed here so the dialog cannot be mistaken for a later error.
      error.dispose();
    } finally {
      frame.dispose();
    }
  }

  @Test
  void printingThroughTheStandInPrinterGivesThePageAndReportsIt() throws Exception {
    Path page = dir.resolve("page.ps");
    // Set before any frame is made; the page is read back from this file once printing has run.
    System.setProperty("stubs.printer.file", page.toString());
    DxfFrameSwing empty = new DxfFrameSwing(null, null);
    // A frame with no drawing must offer no printing.
    assertFalse(menuAction(empty, Messages.getString("actionPrint-NAME[ACTION]")).isEnabled(), "nothing to print");
    empty.dispose();
    DxfFrameSwing frame = frame();
    try {
      assertTrue(menuAction(frame, Messages.getString("actionPrint-NAME[ACTION]")).isEnabled());
      // Presses every button labelled Print in the dialog the action opens.
      run(menuAction(frame, Messages.getString("actionPrint-NAME[ACTION]")), JDialog.class, d -> {
        for (javax.swing.JButton b : buttons(d))
          if (b.getText().equals("Print"))
            b.doClick();
      });
      String done = Messages.getString("msgPrintingOk");
      for (int i = 0; i < 100 && !done.equals(DxfFrameSwing.getStatusBar(frame).getText()); i++)
        Thread.sleep(50);
      assertEquals(done, DxfFrameSwing.getStatusBar(frame).getText());
      String ps = new String(Files.readAllBytes(page), StandardCharsets.ISO_8859_1);
      // The whole output must be a single PostScript document, from its header to its end marker.
      assertTrue(ps.startsWith("%!PS-Adobe-3.0") && ps.trim().endsWith("%%EOF"), "one PostScript document");
      // The red line's colour, set with the SC operator.
      assertTrue(Pattern.compile("^1\\.0 0\\.0 0\\.0 +SC$", Pattern.MULTILINE).matcher(ps).find(), "the red line");
    } finally {
      frame.dispose();
      // Cleared in finally so the property cannot reach other tests.
      System.clearProperty("stubs.printer.file");
    }
  }

  /**
   * Collects every button depth-first, including those inside nested panels.
   */
  private static java.util.List<javax.swing.JButton> buttons(java.awt.Container c) {
    java.util.List<javax.swing.JButton> all = new java.util.ArrayList<>();
    for (java.awt.Component child : c.getComponents()) {
      if (child instanceof javax.swing.JButton)
        all.add((javax.swing.JButton) child);
      if (child instanceof java.awt.Container)
        all.addAll(buttons((java.awt.Container) child));
    }
    return all;
  }
}
