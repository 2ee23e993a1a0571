package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.util.prefs.Preferences;

import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.swing.SwingConstants;

/**
 * The choices of a PDF or PostScript export, read back from the PSOUT.* preferences that
 * AbstractExportAction stores: the output (a file, or the standard input of a command), the paper with
 * its margins and the length unit they are given in, where the view's rectangle sits in the print
 * area, page rotation and black and white.
 */
final class ExportOptions {

  /** The named sheets offered, by their javax.print names ("iso-a4"). */
  static final MediaSizeName[] PAPERS = { MediaSizeName.ISO_A3, MediaSizeName.ISO_A4, MediaSizeName.ISO_A5,
      MediaSizeName.NA_LETTER, MediaSizeName.NA_LEGAL };

  String fileName;
  String command;
  boolean useCommand;
  Unit lengthUnit;
  PaperSize paper;
  /** SwingConstants.LEFT, CENTER or RIGHT. */
  int horizontalAlignment;
  /** SwingConstants.TOP, CENTER or BOTTOM. */
  int verticalAlignment;
  boolean rotated;
  boolean monochrome;
  boolean epsOutput;
  /** Paints the view into the largest rectangle of the view's aspect ratio, placed by the alignments. */
  ViewPainter painter;
  private double aspectRatio = 1.0;

  /** The stored choices; the defaults where prefs is null or lacks a key. */
  ExportOptions(Preferences prefs) {
    fileName = get(prefs, "PSOUT.FILE", "");
    command = get(prefs, "PSOUT.COMMAND", "lpr");
    useCommand = Boolean.parseBoolean(get(prefs, "PSOUT.FILE/COMMAND", "false"));
    lengthUnit = Unit.forSymbol(get(prefs, "PSOUT.LENGTH_UNIT", "mm"));
    if (lengthUnit == null)
      lengthUnit = Unit.MILLIMETER;
    // A4 until a paper is stored (a custom one by its width).
    String name = get(prefs, "PSOUT.PAPER-NAME", get(prefs, "PSOUT.PAPER-WIDTH", null) == null ? "iso-a4" : null);
    MediaSize named = name == null ? null : mediaSize(name);
    double w = named != null ? lengthUnit.convert(named.getX(MediaSize.MM), Unit.MILLIMETER)
        : Double.parseDouble(get(prefs, "PSOUT.PAPER-WIDTH", Double.toString(lengthUnit.convert(210, Unit.MILLIMETER))));
    double h = named != null ? lengthUnit.convert(named.getY(MediaSize.MM), Unit.MILLIMETER)
        : Double.parseDouble(get(prefs, "PSOUT.PAPER-HEIGHT", Double.toString(lengthUnit.convert(297, Unit.MILLIMETER))));
    String margin = Double.toString(lengthUnit.convert(10, Unit.MILLIMETER));
    paper = sheet(named != null ? name : null, lengthUnit, w, h,
        Double.parseDouble(get(prefs, "PSOUT.PAPER-MARGIN_LEFT", margin)),
        Double.parseDouble(get(prefs, "PSOUT.PAPER-MARGIN_RIGHT", margin)),
        Double.parseDouble(get(prefs, "PSOUT.PAPER-MARGIN_TOP", margin)),
        Double.parseDouble(get(prefs, "PSOUT.PAPER-MARGIN_BOTTOM", margin)));
    horizontalAlignment = Integer.parseInt(get(prefs, "PSOUT.VIEWPORT.HORIZONTAL_ALIGNMENT", "" + SwingConstants.CENTER));
    verticalAlignment = Integer.parseInt(get(prefs, "PSOUT.VIEWPORT.VERTICAL_ALIGNMENT", "" + SwingConstants.CENTER));
    rotated = Boolean.parseBoolean(get(prefs, "PSOUT.VIEWPORT.ROTATION", "false"));
    monochrome = Boolean.parseBoolean(get(prefs, "PSOUT.MONOCHROME", "false"));
    epsOutput = Boolean.parseBoolean(get(prefs, "PSOUT.EPS_OUTPUT", "false"));
  }

  private static String get(Preferences prefs, String key, String def) {
    return prefs == null ? def : prefs.get(key, def);
  }

  /** The size of a named sheet, or null for a name not offered. */
  static MediaSize mediaSize(String name) {
    for (int i = 0; i < PAPERS.length; i++)
      if (PAPERS[i].toString().equals(name))
        return MediaSize.getMediaSizeForName(PAPERS[i]);
    return null;
  }

  /** A sheet (name null for a custom one) from its size and margins given in unit. */
  static PaperSize sheet(String name, Unit unit, double width, double height,
                         double left, double right, double top, double bottom) {
    return new PaperSize(name, Unit.POINT.convert(width, unit), Unit.POINT.convert(height, unit),
        Unit.POINT.convert(left, unit), Unit.POINT.convert(right, unit),
        Unit.POINT.convert(top, unit), Unit.POINT.convert(bottom, unit));
  }

  /** Width divided by height of the exported view. */
  void setAspectRatio(double ratio) {
    aspectRatio = ratio;
  }

  /** The view to export; it is painted as the alignments chosen when the export runs place it. */
  void setPainter(final ViewPainter view) {
    painter = new ViewPainter() {
      public void paint(final Drawable target, double width, double height, boolean mono, int mode,
                        ProgressShower progress) {
        double w = Math.min(width, height * aspectRatio), h = w / aspectRatio;
        final AffineTransform at = AffineTransform.getTranslateInstance(
            (width - w) * share(horizontalAlignment, SwingConstants.LEFT, SwingConstants.RIGHT),
            (height - h) * share(verticalAlignment, SwingConstants.TOP, SwingConstants.BOTTOM));
        view.paint(new Drawable() {
          public void drawShape(Shape shape, Color color, boolean fill) {
            target.drawShape(at.createTransformedShape(shape), color, fill);
          }
        }, w, h, mono, mode, progress);
      }
    };
  }

  /** Where the free space goes: 0 at the start, 1 at the end, 0.5 in the centre. */
  private static double share(int alignment, int start, int end) {
    return alignment == start ? 0.0 : alignment == end ? 1.0 : 0.5;
  }
}
