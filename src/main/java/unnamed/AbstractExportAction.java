package unnamed;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.JOptionPane;

/**
 * Baseclass for export actions.
 */
abstract class AbstractExportAction extends ActionBase implements Localized {
  /**
   * The export context.
   */
  final ExportContext context;

  /**
   * Flag if output to a command is allowed.
   */
  private final boolean commandMode;

  /**
   * The dialog title.
   */
  private final String dialogTitle;

  /**
   * The help key.
   */
  private final String helpKey;

  /**
   * Constructs an <CODE>ExportAction</CODE>.
   *
   * @param name the menu item text
   * @param dialogTitle the dialog title
   * @param helpKey the help key
   * @param commandMode flag if output is allowed to command
   * @param context the export context
   * @param locale the locale
   */
  protected AbstractExportAction(String name, String dialogTitle, String helpKey, boolean commandMode,
                          ExportContext context, Locale locale) {
    super(name, locale);
    this.context = context;
    this.commandMode = commandMode;
    this.dialogTitle = dialogTitle;
    this.helpKey = helpKey;
 }

  /**
   * Shows the export dialog, saves the chosen options to the preferences, opens the output and
   * starts rendering on a separate thread. It returns without exporting if the dialog gives no
   * options, the command cannot start, overwriting is declined or the file cannot be opened.
   */
  public void actionPerformed(ActionEvent e) {
    Frame frame = context.getDialogParentFrame();
    if (frame != null)
      frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // The dialog starts from the stored preferences, with the current view's painter and aspect
    // ratio filled in.
    ExportOptions options = new ExportOptions(context.getPreferences());
    options.setPainter(context.getTemporaryPainter());
    options.setAspectRatio(context.getViewAspectRatio());

    PsExportDialog dialog = new PsExportDialog(frame, options, dialogTitle, commandMode, context.getPreferences(), helpKey);
    dialog.setVisible(true);

    // A null result means the dialog produced no options, so nothing is saved or written.
    if (dialog.getOptions() != null) {
      options = dialog.getOptions();

      // Preferences may be null; the options then apply to this export only.
      Preferences prefs = context.getPreferences();
      if (prefs != null) {
        prefs.put("PSOUT.FILE", options.fileName);
        prefs.put("PSOUT.COMMAND", options.command);
        prefs.putBoolean("PSOUT.FILE/COMMAND", options.useCommand);

        prefs.put("PSOUT.LENGTH_UNIT", options.lengthUnit.getName());

        // A named paper is stored by its name only. A custom paper drops the name and stores width
        // and height in the chosen length unit, so reading them back needs PSOUT.LENGTH_UNIT.
        if (options.paper.getName() != null) {
          prefs.put("PSOUT.PAPER-NAME", options.paper.getName());
        } else {
          prefs.remove("PSOUT.PAPER-NAME");
          prefs.putDouble("PSOUT.PAPER-WIDTH", options.paper.getWidth().valueIn(options.lengthUnit));
          prefs.putDouble("PSOUT.PAPER-HEIGHT", options.paper.getHeight().valueIn(options.lengthUnit));
        }
        prefs.putDouble("PSOUT.PAPER-MARGIN_LEFT", options.paper.getMarginLeft().valueIn(options.lengthUnit));
        prefs.putDouble("PSOUT.PAPER-MARGIN_RIGHT", options.paper.getMarginRight().valueIn(options.lengthUnit));
        prefs.putDouble("PSOUT.PAPER-MARGIN_TOP", options.paper.getMarginTop().valueIn(options.lengthUnit));
        prefs.putDouble("PSOUT.PAPER-MARGIN_BOTTOM", options.paper.getMarginBottom().valueIn(options.lengthUnit));

        prefs.putInt("PSOUT.VIEWPORT.HORIZONTAL_ALIGNMENT", options.horizontalAlignment);
        prefs.putInt("PSOUT.VIEWPORT.VERTICAL_ALIGNMENT", options.verticalAlignment);
        prefs.putBoolean("PSOUT.VIEWPORT.ROTATION", options.rotated);

        prefs.putBoolean("PSOUT.MONOCHROME", options.monochrome);
        prefs.putBoolean("PSOUT.EPS_OUTPUT", options.epsOutput);
      }
      OutputStream out;
      if (options.useCommand) {
        try {
          // The export data goes to the standard input of the started command.
          Process p = Runtime.getRuntime().exec(options.command);
          out = p.getOutputStream();
        } catch (Exception ex) {
          JOptionPane.showMessageDialog(frame, Messages.format("err!noExec",
                                                               new Object[]{options.command, getLocale()}));
          return;
        }
      } else {
        File file = new File(options.fileName);
        // An existing file is only replaced after a YES answer.
        if (file.exists()) {
          if (JOptionPane.showConfirmDialog(frame, Messages.format("msgAskFileOverwrite",
              new Object[] { options.fileName }), Messages.getString("diaOverwrite", null), JOptionPane.YES_NO_OPTION)
              != JOptionPane.YES_OPTION) {
            return;
          }
        }
        try {
          out = new FileOutputStream(file);
        } catch (IOException ex) {
          JOptionPane.showMessageDialog(frame, Messages.format("err!openFile",
              new Object[] { options.fileName, getLocale() }));
          return;
        }
      }

      // now we have a valid configuration and an output stream
      Exporter w = createWriter(out, options);
      // The completion listener finishes the writer and closes out once rendering ends, so out
      // must stay open here.
      BackgroundWorker worker = new RenderTask(this, options, w);
      worker.addListener(new ExportCompletionListener(this, w, out, frame));

      // Rendering runs off the calling thread at minimum priority.
      Thread t = new Thread(worker);
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }

    // The cursor is reset as soon as the thread starts, not when the export ends.
    if (frame != null)
      frame.setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Creates a writer with the given settings.
   *
   * @param out the output
   * @param settings the settings
   *
   * @return a new writer
   */
  protected abstract Exporter createWriter(OutputStream out, ExportOptions settings);

  /**
   * Frees the object. If derived classes implement <code>finalize</code>
   * they should also call <code>super.finalize()</code>
   */
  @Override
  protected void finalize() {
    // Unregisters this action from localization change notifications.
    Messages.removeLocalizationChangeListener(this);
  }

  /**
   * Returns a clone of this object.
   *
   * @return a clone of this object
   *
   * @throws CloneNotSupportedException
   */
  @Override
  protected Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

}
