package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Panel, das zunächst ein Modell lädt, dann für Beobachter ein neues Panel mit dem darin
 * enthaltenen Modell erzeugt.
 *
 * @see ProgressPanel
 * @see CombinedViewPanel
 */

public final class ModelLoadPanel extends JPanel {

    static {
        // Runs once when the class loads, before any instance looks up message keys.
        Messages.addAppResourceBase("de.torrino.dxf.view.swing.combined.SwingCombiResourceBundle");
    }

    /**
     * Sollen in den Statistiken die Layer mit aufgeführt werden?
     */
    static final boolean statsLayer = AppParameters.getBoolean("stats.layer", false);

    /**
     * Sollen in den Statistiken auch die Linienlängen mit aufgeführt werden?
     */
    static final boolean statsLineLength = AppParameters.getBoolean("stats.linelen", false);

    /**
     * Always create 3D models.
     */
    private static final boolean always3d = AppParameters.getBoolean("dxf.tabbed.always_3d", false);

    /**
     * Hintergrundfarbe für statistische Daten, die vollständig
     * übereinstimmen.
     */
    final static Color greenColor = new Color(0xe0, 0xff, 0xe0);

    /**
     * Hintergrundfarbe für statistische Daten, die nicht
     * übereinstimmen.
     */
    final static Color redColor = new Color(0xff, 0xe0, 0xe0);

    /**
     * Standard-Ladefunktion.
     */
    private static final DrawingLoader defaultLoader = new DrawingLoader();

    /**
     * Anzuwendende View-Optionen.
     */
    final RenderSettings viewContext;

    /**
     * belegt für die Fehlerausgaben und den Fortschrittsbalken beim Laden
     */
    final ProgressPanel messagePanel;

    /**
     * Kartenlayout für die alternativen Panels
     */
    final CardLayout cards;

    /**
     * Komponenten-Fabrik für das Modell, sobald bekannt.
     */
    ToolSpatialView modelView;

    /**
     * Statistiken über die geladenen Modelle.
     */
    final List statEntries = new LinkedList();

    /**
     * Behälter für das Modell.
     */
    GroupedLayerModel modelHolder;

    /**
     * Statistik-Panel.
     */
    JPanel statsPanel = null;

    /**
     * Initial zu versteckende Layers.
     */
    List hiddenLayers;

    /**
     * Initial zu versteckende Entities.
     */
    List hiddenItems;

    /**
     * Ladefunktion
     *
     * @see #setLoader(DrawingLoader)
     */
    DrawingLoader loader = defaultLoader;

    /**
     * Panel mit den Modellansichten.
     */
    final CombinedViewPanel modelsPanel;

    /**
     * für das "Okay"-Panel nach dem Laden
     */
    final Action okAction;

    /**
     * Verwaltung eines zugehörigen Tabs.
     *
     * @see #setTabHandle(TabHandle)
     */
    TabHandle tabHandle;

    /**
     * Erzeugt ein neues Panel zum Einlesen eines Modells.
     *
     * @param viewContext zugrundeliegende View-Optionen
     * @param hiddenLayers initial zu versteckende Layers, oder <code>null</code>
     * @param hiddenItems initial zu versteckende Entities, oder <code>null</code>
     *
     * @see #loadModel(String, FontContext, ErrorHandler, WorkerListener)
     */
    public ModelLoadPanel(final RenderSettings viewContext, final Collection hiddenLayers, final Collection hiddenItems) {
        this.viewContext = viewContext;
        this.cards = new CardLayout();
        // The card names "messages", "models" and "statistics" must match the show calls.
        setLayout(cards);

        okAction = new ShowOkayAction(this, "btOkay");
        // Stays disabled until LoadTask finishes its work.
        okAction.setEnabled(false);
        messagePanel = new ProgressPanel("titleInfo", okAction);
        messagePanel.setBorder(BorderFactory.createEmptyBorder(32, 32, 32, 32));
        add(messagePanel, "messages");

        modelsPanel = new CombinedViewPanel(this.viewContext.isClipped());
        add(modelsPanel, "models");

        // Copies the collections so later changes by the caller have no effect; null means nothing
        // is hidden.
        if (hiddenLayers != null)
            this.hiddenLayers = new ArrayList(hiddenLayers);
        if (hiddenItems != null)
            this.hiddenItems = new ArrayList(hiddenItems);
    }

    /**
     * Setzt das mit dieser Instanz assoziierte Tab-Object.
     *
     * @param tabHandle {@link TabHandle}-Instanz
     */
    public final void setTabHandle(final TabHandle tabHandle) {
        this.tabHandle = tabHandle;
    }

    /**
     * Lädt mit einem Thread das in <code>fileName</code> benannte Modell und erzeugt ein neues
     * Panel damit, das <code>listener</code> darüber informiert und nach Laden die Anzeige umschaltet.
     *
     * @param fileName Dateiname
     * @param options Textstil-Optionen
     * @param errorHandler Behandlung von auftretenden Fehlern oder <code>null</code>
     * @param listener Beobachter
     */
    public final void loadModel(final String fileName, final FontContext options, final ErrorHandler errorHandler, final WorkerListener listener) {
        // The message card is shown before the worker starts so progress is visible; loading runs
        // on its own thread.
        final LoadCallback callback = new LoadCallback(this, listener, errorHandler);
        showMessages();
        (new Thread(new LoadTask(this, fileName, options, callback))).start();
    }

    public static String baseName(final String path) {
        // Cuts after the last '\\', '/' or ':'. "C:\\dwg\\plan.dxf" gives "plan.dxf"; a path
        // without any of these is returned unchanged.
        final int lastSlash = Math.max(Math.max(path.lastIndexOf('\\'), path.lastIndexOf('/')), path.lastIndexOf(':'));
        return (lastSlash >= 0) ? path.substring(lastSlash + 1) : path;
    }

    /**
     * Accessor-Methode.
     *
     * @return {@link #modelView}
     */
    public final ColoredView getModelView() {
        // null until the first model has been loaded.
        return modelView;
    }

    /**
     * Nachrichtentext anzeigen.
     */
    public final void showMessages() {
        cards.show(this, "messages");
    }

    /**
     * Modellansichten anzeigen.
     */
    public final void showModels() {
        cards.show(this, "models");
    }

    /**
     * Statistikseite anzeigen (bzw. erzeugen und dann stattdessen anzeigen).
     */
    public final void showStatistics() {
        // Built lazily once. With no entries and no panel, the show call below finds no such card
        // and the view stays as it is.
        if (statsPanel == null && !statEntries.isEmpty()) {
            statsPanel = new JPanel(new BorderLayout());

            // Glue on both sides centres the info panel horizontally; vertical glue keeps it at
            // the top.
            final Box vBox = Box.createHorizontalBox();
            final Box hBox = Box.createVerticalBox();
            hBox.add(new JScrollPane(new ModelInfoPanel((ModelInfo[])statEntries.toArray(new ModelInfo[statEntries.size()]))));
            hBox.add(Box.createVerticalGlue());
            vBox.add(Box.createHorizontalGlue());
            vBox.add(hBox);
            vBox.add(Box.createHorizontalGlue());
            statsPanel.add(vBox);

            final TitleLabel title = new TitleLabel("titleStatistics", SwingConstants.CENTER);
            title.setFont(new Font("SansSerif", Font.BOLD, 14));
            statsPanel.add(title, BorderLayout.NORTH);

            final Box fBox = Box.createHorizontalBox();
            fBox.add(Box.createHorizontalGlue());
            final JButton okay = new LocalizedButton("btOkay");
            fBox.add(okay);
            okay.addActionListener(new ShowModelsListener(this));
            statsPanel.add(fBox, BorderLayout.SOUTH);

            statsPanel.setBorder(BorderFactory.createEmptyBorder(32, 32, 32, 32));
            // LoadCallback removes this card when a model arrives, so it is rebuilt with the new
            // statistics.
            add(statsPanel, "statistics");
        }
        cards.show(this, "statistics");
    }

    /**
     * Übernimmt den Zeichenmanager für das Laden.
     *
     * @param loader {@link DrawingLoader}, can be <code>null</code>
     */
    public final void setLoader(final DrawingLoader loader) {
        // null restores the default loader.
        this.loader = (loader != null) ? loader : defaultLoader;
    }

    /**
     * Liefert eine Liste der angezeigten Modelle.
     *
     * @return Array dieser Namen
     */
    public final String[] getEntryNames() {
        final String[] list = new String[statEntries.size()];
        // Names follow the order in which the models were loaded.
        for (int i = 0; i < list.length; i++)
            list[i] = ((ModelInfo)statEntries.get(i)).label;
        return list;
    }

    /**
     * Erlaubt anderen Klassen des Pakets, eine Eigenschaftsänderung des Panels zu melden.
     *
     * @param panel Panel
     * @param propertyName Name der Eigenschaft
     * @param oldValue alter Wert (wird nicht weitergegeben)
     * @param newValue neuer Wert
     */
    static void firePanelPropertyChange(final ModelLoadPanel panel, final String propertyName, final Object oldValue, final Object newValue) {
        // With null as old value, firePropertyChange never suppresses the event as unchanged.
        panel.firePropertyChange(propertyName, null, newValue);
    }

}
