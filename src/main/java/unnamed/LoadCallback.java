package unnamed;

/**
 * Receives the finished load, creates the view for the first model, forwards the result and
 * reports every failure in the progress panel.
 */
final class LoadCallback implements WorkerListener {

    /**
     * Panel, für das das erzeugte Modell angezeigt wird.
     */
    private ModelLoadPanel panel;

    /**
     * Der externe Beobachter
     */
    private WorkerListener delegate;

    /**
     * Instanz zum Behandeln von Fehlern (oder <code>null</code>).
     */
    private ErrorHandler errorHandler;

    /**
     * Erzeugt einen LoadCallback
     *
     * @param panel zu unterstützendes Panel
     * @param listener Beobachter zum Abfangen des weiteren Verlaufs
     * @param errorHandler Fehlerbehandlung oder <code>null</code>
     */
    LoadCallback(final ModelLoadPanel panel, final WorkerListener listener, final ErrorHandler errorHandler) {
        this.panel = panel;
        delegate = listener;
        this.errorHandler = errorHandler;
    }

    public final void onWorkerFinished(final BackgroundWorker worker) {
        try {
            // Rethrows any failure from doWork so it reaches the catch below.
            worker.rethrowFailure();
            final LoadTask task = (LoadTask)worker;
            final Model model = task.model;

            // Anzeige-Flags
            long flags = 860921899712767L;
            // With clipping the document is attached to the model; otherwise the other flag set is
            // used.
            if (panel.viewContext.isClipped()) {
                ((ModelBounds) model).document = task.drawing;
            } else {
                flags = 860921899712639L;
            }

            // Modell prüfen
            final boolean empty = model.modelSpace.getEntities().isEmpty();
            // Only an error if both modelSpace and paperSpace have no entities.
            if (empty && model.paperSpace.getEntities().isEmpty())
                throw new DxfFileException("err!EmptyModel1", new Object[] { task.drawing.getFileName() });

            // Statistikbehälter anlegen
            panel.statEntries.add(new ModelInfo(task.drawing, model));

            String title = "";

            // Model behandeln
            if (panel.modelView == null) {
              // model aufbewahren
              panel.modelHolder = new GroupedLayerModel(model);

              // Neue View für das (erste) Modell erzeugen
              panel.modelView = new ToolSpatialView(panel.modelHolder, panel.viewContext, task.progress, flags, 0L);
              panel.modelView.setPreActions(panel.hiddenLayers);
              panel.modelView.setPostActions(panel.hiddenItems);

              // einfügen
              panel.modelView.addModel(model);
              panel.modelsPanel.showDrawingView(panel.modelView);
              panel.modelView.getView().setOutlined(panel.viewContext.isOutlined());

              // Name des Projekts
              title = ModelLoadPanel.baseName(task.drawing.getFileName()) + title;
              ModelLoadPanel.firePanelPropertyChange(panel, "MultiFileModelDisplay:PROP.TITEL", null, title);
            } else if (model instanceof ModelBounds) {
                // weiteres Modell: in die View und zu den Layern
                panel.modelHolder.addGroup(model);
                panel.modelView.addModel(model);
            } else {
                throw new RuntimeException("Unhandled model type: " + model.getClass());
            }

            // Beobachter benachrichtigen, wenn angegeben
            if (delegate != null)
                delegate.onWorkerFinished(worker);

            // Statistikanzeige tilgen
            if (panel.statsPanel != null) {
                panel.remove(panel.statsPanel);
                panel.statsPanel = null;
            }
        } catch(Throwable th) {
            ((LoadTask)worker).progress.showError(th);
            // "Okay" removes the tab of a drawing that could not be shown
            panel.okAction.setEnabled(true);
            if (errorHandler != null)
                errorHandler.onError(th);
        }

        // Anzeigeumschaltung einleiten, wenn erfolgreich
        if (panel.messagePanel.activeReports == 0 && panel.modelView != null) {
            panel.cards.show(panel, "models");
        }
    }

}
