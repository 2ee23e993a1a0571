package unnamed;

import java.io.IOException;
import java.util.Collections;

/**
 * Reads the drawing through the panel's loader, converts it to a Model and logs both durations;
 * LoadCallback reads drawing, model and progress afterwards.
 */
final class LoadTask extends BackgroundWorker {

    /**
     * zu ladender Dateiname
     */
    private final String path;

    /**
     * Optionen zur Zeichnungserzeugung
     */
    private final FontContext options;

    /**
     * Dokument nach erfolgreichem Laden
     */
    DxfDocument drawing;

    /**
     * Modell, das nach dem Laden entsteht.
     */
    Model model;

    /**
     * Lade-Fortschritt. Wird in mehrere Bereiche
     * gesubdividiert
     */
    final LoadProgressListener progress;

    /**
     * Panel, das mit den Nachrichten versorgt wird.
     */
    private ModelLoadPanel panel;

    /**
     * Erzeugt eine neue Ladeaufgabe für ein
     * {@link ModelLoadPanel}.
     *
     * @param panel {@link ModelLoadPanel}
     * @param path zu lesender Dateiname
     * @param options zugrundezulegende Zeichenoptionen
     * @param listener Beobachter
     */
    public LoadTask(final ModelLoadPanel panel, final String path, final FontContext options, final WorkerListener listener) {
        super(listener);
        this.panel = panel;
        this.path = path;
        this.options = options;
        // Progress goes to the panel's message area, labelled with the path.
        this.progress = new ProgressReporter(panel.messagePanel, path);
    }

    @Override
    protected final void doWork() throws IOException, DxfFileException {
        // Zeichnung laden
        long time0 = System.currentTimeMillis();
        drawing = panel.loader.load(path, options, progress);
        long time1 = System.currentTimeMillis();
        // Reading is done; further progress counts toward conversion.
        progress.switchToSubtask();

        // Einlese-Stats
        long duration = time1 - time0;
        // Duration in milliseconds and seconds, e.g. 2500 and 2.5.
        progress.logFormatted("msgReadDuration", duration, duration / 1000.0d);

        // Modell erzeugen
        progress.logLocalized("msgStartingConv");
        model = new Model(drawing, Collections.emptyList(), panel.viewContext.isSmooth(), panel.viewContext.isClipped());

        // Konversions-Statistiken
        time0 = time1;
        time1 = System.currentTimeMillis();
        duration = time1 - time0;
        progress.logFormatted("msgConvDuration", duration, duration / 1000.0d);
        progress.close();
        progress.logLocalized("msgFinishedConv");

        // "fertig" schalten
        panel.okAction.setEnabled(true);
    }

}
