package de.torrino.dxf.swing;

import de.torrino.dxf.swing.optional.SVGSaveAction;
import de.torrino.util.debug.Debug;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.FileImageOutputStream;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import unnamed.ActionBase;
import unnamed.AppParameters;
import unnamed.BaseException;
import unnamed.BlackPanel;
import unnamed.ChoiceSetting;
import unnamed.ColorSetting;
import unnamed.ColoredView;
import unnamed.CombinedViewPanel;
import unnamed.CornerPosition;
import unnamed.DialogCallback;
import unnamed.DividerResizeListener;
import unnamed.DoubleSetting;
import unnamed.DumpEnglishAction;
import unnamed.DumpGermanAction;
import unnamed.EmptyStateListener;
import unnamed.FontContext;
import unnamed.ErrorHandler;
import unnamed.ErrorMessageRunnable;
import unnamed.FileSetting;
import unnamed.GridRepaintListener;
import unnamed.IntSetting;
import unnamed.Menu;
import unnamed.OpenFileAction;
import unnamed.OpenFilesAction;
import unnamed.OpenViewAction;
import unnamed.OptionsMenu;
import unnamed.PopupMenuHolder;
import unnamed.SaveViewAction;
import unnamed.Setting;
import unnamed.SettingGroup;
import unnamed.SettingsAction;
import unnamed.ShowDebugAction;
import unnamed.ShowInfoAction;
import unnamed.ShowLayersAction;
import unnamed.ShowToolsAction;
import unnamed.Messages;
import unnamed.PreferenceSetting;
import unnamed.ProgressStatusBar;
import unnamed.ReduceMode;
import unnamed.RenderSettings;
import unnamed.TabRefreshListener;
import unnamed.TabbedSplitPane;
import unnamed.UnitSystem;
import unnamed.TabsEnabledListener;
import unnamed.ViewSettings;
import unnamed.ViewerFrame;
import unnamed.BooleanSetting;
import unnamed.WindowCloseHandler;
import unnamed.ZoomOutAction;
import unnamed.ZoomResetAction;
import unnamed.ExportContext;
import unnamed.ImageWriteCompletionListener;
import unnamed.ImageWriteProgressListener;
import unnamed.ImageWriteTask;
import unnamed.PdfExportAction;
import unnamed.ViewPainter;
import unnamed.PostscriptExportAction;
import unnamed.PrintCompletionHandler;
import unnamed.PrintJobTask;
import unnamed.ViewPrintable;
import unnamed.ProgressShower;
import unnamed.ProgressTracker;
import unnamed.SaveContext;
import unnamed.SaveImageAction;

/**
 * The desktop viewer's main window: the tab pane of the loaded drawings with the layer, views and
 * projection tabs beside it (an empty black panel while no drawing is loaded), the menus, the
 * status bar, and the settings kept in java.util.prefs.
 */
public class DxfFrameSwing extends ViewerFrame implements ErrorHandler, SaveContext, ExportContext
{
    /** Start options, read from the system properties dxfviewer.checkForUpdates and dxfviewer.unattended. */
    public static final class Options
    {
        /** Run the update check after start. */
        public boolean checkForUpdates = Boolean.getBoolean("dxfviewer.checkForUpdates");
        /** Answer the update questions without asking: download yes, restart no. */
        public boolean unattended = Boolean.getBoolean("dxfviewer.unattended");
    }

    public static final Options options = new Options();

    private static final Preferences preferences = Preferences.userNodeForPackage(DxfFrameSwing.class);

    private static final FileSetting fileSettings = new FileSetting("lastDirectory", "setDirectory", null);

    // The view settings (ViewSettings reads them; the names are the properties the views listen to).
    private static final BooleanSetting keepAspect = new BooleanSetting("View_KeepAspect", "setKeepAspect", true);
    private static final DoubleSetting skipDrawSize = new DoubleSetting("View_SkipDrawSize", "setSkipDrawSize", 0.0, 0.0, 100.0, 0.5);
    private static final DoubleSetting skipTextHeight = new DoubleSetting("View_SkipTextHeight", "setSkipTextHeight", 2.0, 0.0, 100.0, 0.5);
    private static final ChoiceSetting reduceMode = new ChoiceSetting("View_ReduceMode", "setReduceMode",
            ReduceMode.values(), RenderSettings.DEFAULT_REDUCE_MODE);
    private static final IntSetting maxCount = new IntSetting("View_MaxCount", "setMaxCount", 20000);
    private static final IntSetting threshold = new IntSetting("View_Threshold", "setThreshold", 2000);
    private static final BooleanSetting invertWheel = new BooleanSetting("View_InvertWheel", "setInvertWheel", false);
    private static final BooleanSetting showTabs = new BooleanSetting("View_ShowTabs", "setShowTabs", true);
    private static final ColorSetting background = new ColorSetting("View_BackgroundColor", "setBackground", Color.black);
    private static final BooleanSetting smooth = new BooleanSetting("View_Smooth", "setSmooth", false);
    private static final BooleanSetting clipped = new BooleanSetting("View_Clipped", "setClipped", true);
    private static final BooleanSetting outlined = new BooleanSetting("View_Outlined", "setOutlined", false);
    private static final IntSetting redrawDelay = new IntSetting("View_RedrawDelay", "setRedrawDelay", 500);
    private static final BooleanSetting showCoordsSystem = new BooleanSetting("View_ColorScheme3D", "setColorScheme3D", false);
    private static final BooleanSetting showGrid = new BooleanSetting("View_ShowGrid", "setShowGrid", false);
    private static final BooleanSetting showAxes = new BooleanSetting("View_ShowAxes", "setShowAxes", false);
    /** The corner of the 3D coordinate system. */
    private static final UnitSystem coordsPosition = new UnitSystem(CornerPosition.SOUTH_WEST, "View_CoordsPosition",
            "setCoordsPosition", CornerPosition.values());

    /** The settings kept in the preferences: the frame's and the pick settings of the views. */
    private static final PreferenceSetting[] settings = {fileSettings, keepAspect, skipDrawSize, skipTextHeight, reduceMode, maxCount,
            threshold, invertWheel, showTabs, background, smooth, clipped, outlined, redrawDelay, showCoordsSystem,
            coordsPosition, showGrid, showAxes, CombinedViewPanel.pickSettings};

    /** The settings the settings dialog edits. */
    private static final SettingGroup userSettings = new SettingGroup("diaSettings", false, new Setting[]{keepAspect,
            skipDrawSize, skipTextHeight, reduceMode, maxCount, threshold, invertWheel, showTabs, background, smooth, clipped,
            outlined, redrawDelay, showCoordsSystem, coordsPosition, showGrid, showAxes});

    /** Gives dialogs the bounds they had when they were closed last. */
    private static final DialogCallback dialogSettings = new DialogCallback()
    {
        public boolean hasSavedBounds(final Window w)
        {
            final String key = "dialog." + ((java.awt.Dialog)w).getTitle();
            if (preferences.getInt(key + ".width", 0) <= 0)
            {
                return false;
            }
            w.setBounds(preferences.getInt(key + ".x", 0), preferences.getInt(key + ".y", 0),
                    preferences.getInt(key + ".width", 0), preferences.getInt(key + ".height", 0));
            return true;
        }

        public void onDialogClosed(final Window w)
        {
            final String key = "dialog." + ((java.awt.Dialog)w).getTitle();
            preferences.putInt(key + ".x", w.getX());
            preferences.putInt(key + ".y", w.getY());
            preferences.putInt(key + ".width", w.getWidth());
            preferences.putInt(key + ".height", w.getHeight());
        }
    };

    static
    {
        Messages.addAppResourceBase("de.torrino.dxf.swing.DxfResourceBundle");
        for (final PreferenceSetting setting : settings)
        {
            setting.load(preferences);
        }
    }

    private final ProgressStatusBar statusBar = new ProgressStatusBar();
    private final CardLayout cards = new CardLayout();
    private final JPanel center = new JPanel(cards);
    private final TabbedSplitPane splitPane = new TabbedSplitPane(this, new ViewSettings(), null, null, true, true);
    private final List<String> arguments = new ArrayList<String>();
    private final URL documentBase;
    /** The actions that need a view: zoom out, zoom reset, save view, and the rest. */
    private final Action zoomOutAction = new ZoomOutAction(this, "actionZoomOut");
    private final Action zoomResetAction = new ZoomResetAction(this, "actionZoomReset");
    private final Action saveViewAction = new SaveViewAction(this, Messages.getString("actionSaveView-NAME[ACTION]"));
    private final Collection<Action> viewActions = new ArrayList<Action>();
    /** What follows the settings: the tabs, the layer list's lines, the views. */
    private final PropertyChangeListener tabsListener = new TabsEnabledListener(this);
    private final PropertyChangeListener gridListener = new GridRepaintListener(this);
    private final PropertyChangeListener viewsListener = new PropertyChangeListener()
    {
        public void propertyChange(final PropertyChangeEvent e)
        {
            refreshViews();
        }
    };

    /**
     * @param file         a drawing to load at once, or null
     * @param documentBase the base of relative file names in applet mode, or null
     */
    public DxfFrameSwing(final String file, final URL documentBase)
    {
        super();
        this.documentBase = documentBase;
        setTitle(Messages.getString("frameTitle"));
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowCloseHandler(this));
        center.add(new BlackPanel(this, 1), "EmptyView");
        center.add(splitPane, "ModelView");
        splitPane.tabs.addContainerListener(new EmptyStateListener(this, cards, center));
        splitPane.addComponentListener(new DividerResizeListener(this));
        getContentPane().add(center, BorderLayout.CENTER);

        viewActions.add(new ShowInfoAction(this, "actionShowInfo"));
        viewActions.add(new ShowLayersAction(this, "actionShowLayers"));
        viewActions.add(new ShowToolsAction(this, "actionShowTools"));
        viewActions.add(new OpenViewAction(this, Messages.getString("actionLoadView-NAME[ACTION]")));
        final JMenuBar bar = new JMenuBar();
        final Menu fileMenu = new Menu("mbFile");
        fileMenu.add(new OpenFileAction(this, "actionOpenFile"));
        fileMenu.add(new OpenFilesAction(this, "actionAddFile"));
        addExportItems(fileMenu);
        fileMenu.addSeparator();
        fileMenu.add(getViewAction(3));
        fileMenu.add(saveViewAction);
        bar.add(fileMenu);
        final Menu viewMenu = new Menu("mbView");
        final JPopupMenu popup = new JPopupMenu();
        for (final Action a : new Action[]{zoomOutAction, zoomResetAction, null, getViewAction(0), getViewAction(1),
                getViewAction(2)})
        {
            if (a == null)
            {
                viewMenu.addSeparator();
                popup.addSeparator();
            }
            else
            {
                viewMenu.add(a);
                popup.add(a);
            }
        }
        bar.add(viewMenu);
        bar.add(new OptionsMenu(this));
        final Menu debugMenu = new Menu("mbDebug");
        // these actions take their text itself
        debugMenu.add(new ShowDebugAction(this, Messages.getString("actionShowDebug-NAME[ACTION]")));
        debugMenu.add(new DumpEnglishAction(this, Messages.getString("actionDumpEnglish-NAME[ACTION]")));
        debugMenu.add(new DumpGermanAction(this, Messages.getString("actionDumpGerman-NAME[ACTION]")));
        bar.add(debugMenu);
        setJMenuBar(bar);
        final PopupMenuHolder popupHolder = new PopupMenuHolder(this, popup);
        splitPane.tabs.setMouseAction(popupHolder);
        splitPane.mouseListener.popupSource = popupHolder;
        for (final Action a : getViewActions(this))
        {
            a.setEnabled(false);
        }
        zoomOutAction.setEnabled(false);
        zoomResetAction.setEnabled(false);
        saveViewAction.setEnabled(false);

        // the settings hold their listeners weakly: the frame keeps them
        showTabs.registerListener(tabsListener);
        showGrid.registerListener(gridListener);
        showAxes.registerListener(gridListener);
        gridListener.propertyChange(null);
        showCoordsSystem.registerListener(viewsListener);
        coordsPosition.registerListener(viewsListener);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        setSize(800, 600);
        if (file != null)
        {
            loadFile(file, false);
        }
    }

    private Action getViewAction(final int index)
    {
        return ((List<Action>)viewActions).get(index);
    }

    public void load(final String file, final boolean append)
    {
        loadFile(file, append);
    }

    public void openFile(final String file, final boolean append)
    {
        loadFile(file, append);
    }

    /**
     * Loads a drawing into a new tab of the tab pane, or with append into the current tab (a new
     * one when there is none). In applet mode the loader reads it against the document base.
     */
    public void loadFile(final String file, final boolean append)
    {
        arguments.add(append ? "+" + file : file);
        splitPane.tabs.addView(file, FontContext.DEFAULT, append, new TabRefreshListener(splitPane));
    }

    /** Draws the open views again, as the settings are now. */
    private void refreshViews()
    {
        for (int i = 0; i < splitPane.tabs.getTabCount(); i++)
        {
            final ColoredView view = ((unnamed.ModelLoadPanel)splitPane.tabs.getComponentAt(i)).getModelView();
            if (view != null)
            {
                view.refresh();
            }
        }
    }

    /** Zooms the current view out by a factor of two around its centre. */
    public void zoomOut()
    {
        final ColoredView view = splitPane.tabs.getCurrentView();
        if (view != null)
        {
            final unnamed.ViewHost host = ((unnamed.AbstractView)view).getDrawing();
            host.setZoom(((unnamed.ViewOwner)host).getZoom() / 2);
        }
    }

    /** The arguments that start the viewer again with the files loaded now. */
    public String[] getArguments()
    {
        return arguments.toArray(new String[0]);
    }

    public URL getDocumentBase()
    {
        return documentBase;
    }

    public String getPrintTitle()
    {
        return getTitle() == null ? "" : getTitle();
    }

    public void paintPrint(final Graphics2D g, final Rectangle area, final boolean blackWhite)
    {
        g.setColor(blackWhite ? java.awt.Color.white : getBackground());
        g.fill(area);
    }

    /** Prints the current view (the applet's print when it shows no view of its own). */
    public void printView()
    {
        print();
    }

    // From ErrorHandler
    public void onError(final Throwable t)
    {
        showError(t);
    }

    public void handleError(final Throwable t)
    {
        showError(t);
    }

    /** Shows a throwable's (localized) message in an error dialog. */
    public void showError(final Throwable t)
    {
        Debug.error(t);
        String msg = t instanceof BaseException ? ((BaseException)t).localizedMessage(getLocale()) : t.getMessage();
        showErrorMessage(msg == null || msg.length() == 0 ? t.toString() : msg);
    }

    /** Shows a message in an error dialog, later on the event thread. */
    public void showErrorMessage(final String message)
    {
        SwingUtilities.invokeLater(new ErrorMessageRunnable(this, message));
    }

    public static ProgressStatusBar getStatusBar(final DxfFrameSwing frame)
    {
        return frame.statusBar;
    }

    public static TabbedSplitPane getTabbedSplitPane(final DxfFrameSwing frame)
    {
        return frame.splitPane;
    }

    public static TabbedSplitPane getSplitPane(final DxfFrameSwing frame)
    {
        return frame.splitPane;
    }

    public static Action getZoomOutAction(final DxfFrameSwing frame)
    {
        return frame.zoomOutAction;
    }

    public static Action getZoomResetAction(final DxfFrameSwing frame)
    {
        return frame.zoomResetAction;
    }

    public static Action getSaveViewAction(final DxfFrameSwing frame)
    {
        return frame.saveViewAction;
    }

    public static Collection<Action> getViewActions(final DxfFrameSwing frame)
    {
        return frame.viewActions;
    }

    /** Zoom level 0 shows the current view's drawing fitted (its first view, as loaded). */
    public static void setZoom(final DxfFrameSwing frame, final int level)
    {
        final ColoredView view = frame.splitPane.tabs.getCurrentView();
        if (view != null)
        {
            final unnamed.ViewHost host = ((unnamed.AbstractView)view).getDrawing();
            host.resetState(level);
        }
    }

    /** The menu item of the settings dialog. */
    public static JMenuItem createSettingsItem(final DxfFrameSwing frame)
    {
        return new JMenuItem(new SettingsAction(frame, "actionSettings"));
    }

    /** The settings the settings dialog edits. */
    public static SettingGroup getUserSettings()
    {
        return userSettings;
    }

    public static DialogCallback getDialogSettings()
    {
        return dialogSettings;
    }

    /** The corner of the 3D coordinate system. */
    public static UnitSystem getCoordsPositionSetting()
    {
        return coordsPosition;
    }

    public Preferences getPreferences()
    {
        return preferences;
    }

    /** The directory setting of the file choosers. */
    public static FileSetting getFileSettings()
    {
        return fileSettings;
    }

    public static FileSetting getDirectorySetting()
    {
        return fileSettings;
    }

    /** Points a chooser at the remembered directory. */
    public static void prepareChooser(final JFileChooser chooser)
    {
        if (fileSettings.value != null)
        {
            chooser.setCurrentDirectory(fileSettings.value);
        }
    }

    public static void prepareFileChooser(final JFileChooser chooser)
    {
        prepareChooser(chooser);
    }

    /** Remembers the chooser's directory for the next chooser. */
    public static void finishChooser(final JFileChooser chooser)
    {
        final File dir = chooser.getCurrentDirectory();
        if (dir != null)
        {
            fileSettings.setValue(dir);
            fileSettings.save(preferences);
        }
    }

    public static void rememberFileChooser(final JFileChooser chooser)
    {
        finishChooser(chooser);
    }

    public static BooleanSetting getKeepAspectSetting() { return keepAspect; }
    public static DoubleSetting getSkipDrawSizeSetting() { return skipDrawSize; }
    public static DoubleSetting getSkipTextHeightSetting() { return skipTextHeight; }
    public static ChoiceSetting getReduceModeSetting() { return reduceMode; }
    public static IntSetting getMaxCountSetting() { return maxCount; }
    public static IntSetting getThresholdSetting() { return threshold; }
    public static BooleanSetting getInvertWheelSetting() { return invertWheel; }
    public static BooleanSetting getShowTabsSetting() { return showTabs; }
    public static BooleanSetting getDisplayOptions() { return showTabs; }
    public static ColorSetting getBackgroundSetting() { return background; }
    public static ColorSetting getBackgroundOptions() { return background; }
    public static BooleanSetting getSmoothSetting() { return smooth; }
    public static BooleanSetting getClippedSetting() { return clipped; }
    public static BooleanSetting getOutlinedSetting() { return outlined; }
    public static IntSetting getRedrawDelaySetting() { return redrawDelay; }
    public static BooleanSetting getShowCoordsSystemSetting() { return showCoordsSystem; }
    public static BooleanSetting getShowGridSetting() { return showGrid; }
    public static BooleanSetting getShowAxesSetting() { return showAxes; }

    /** Sets the background colour of the views. */
    public static void setBackgroundColor(final Color c)
    {
        background.setValue(c);
    }

    /** Saves the settings, closes the frame and ends the program. */
    public static void exit(final DxfFrameSwing frame, final int status)
    {
        try
        {
            for (final PreferenceSetting setting : settings)
            {
                setting.save(preferences);
            }
            preferences.flush();
        }
        catch (BackingStoreException e)
        {
            Debug.warn(e);
        }
        frame.dispose();
        System.exit(status);
    }

    // Export, save as image and print: SaveContext, ExportContext and the print job.

    private final PrintRequestAttributeSet printAttributes = new HashPrintRequestAttributeSet();
    private File lastSaveDir;

    /** The file menu's items: an image item a format ImageIO writes, SVG, PDF, PostScript, Print. */
    private void addExportItems(final Menu fileMenu)
    {
        fileMenu.addSeparator();
        for (final SaveImageAction action : SaveImageAction.createAvailable(this, getLocale()))
        {
            addViewItem(fileMenu, action);
        }
        addViewItem(fileMenu, new SVGSaveAction(this));
        addViewItem(fileMenu, new PdfExportAction(this, getLocale()));
        addViewItem(fileMenu, new PostscriptExportAction(this, getLocale()));
        fileMenu.addSeparator();
        addViewItem(fileMenu, new ActionBase("actionPrint")
        {
            public void actionPerformed(final ActionEvent e)
            {
                print();
            }
        });
    }

    /** A menu item of an action that needs a drawing (enabled while a tab shows one). */
    private void addViewItem(final Menu menu, final Action action)
    {
        viewActions.add(action);
        menu.add(action);
    }

    /** The view of the selected tab, or null. */
    private ColoredView currentView()
    {
        return getTabbedSplitPane(this).tabs.getCurrentView();
    }

    /**
     * Asks for a printer and prints the current view fitted on one page there, black and white and
     * with the stroke width as the parameters print.monochrome and print.strokewidth say.
     */
    private void print()
    {
        final PrinterJob pj = PrinterJob.getPrinterJob();
        pj.setJobName(getPrintTitle());
        pj.setPrintable(new ViewPrintable(currentView(), null, AppParameters.getBoolean("print.monochrome", false),
                AppParameters.getFloat("print.strokewidth", 0.3F), new ProgressTracker(this)));
        if (pj.printDialog(printAttributes))
        {
            final PrintJobTask task = new PrintJobTask(this, pj);
            task.addListener(new PrintCompletionHandler(statusBar, this));
            new Thread(task, "print").start();
        }
    }

    /** The attributes the print dialog chose, for PrinterJob.print. */
    public static PrintRequestAttributeSet getPrintAttributes(final DxfFrameSwing frame)
    {
        return frame.printAttributes;
    }

    public Frame getDialogParentFrame()
    {
        return this;
    }

    public File getLastSaveDir()
    {
        return lastSaveDir;
    }

    /** Writes the current view as an image on a worker thread; the status bar shows the progress and the end. */
    public void doSave(final String fileName, final String formatName) throws IOException
    {
        final BufferedImage image = (BufferedImage)currentView().getViewTransform().createImage(0);
        final File file = new File(fileName);
        lastSaveDir = file.getParentFile();
        final ImageWriter writer = ImageIO.getImageWritersByFormatName(formatName).next();
        writer.setOutput(new FileImageOutputStream(file));
        writer.addIIOWriteProgressListener(new ImageWriteProgressListener(statusBar));
        final ImageWriteTask task = new ImageWriteTask(this, writer, image);
        task.addListener(new ImageWriteCompletionListener(statusBar, this, writer, fileName));
        new Thread(task, "save " + fileName).start();
    }

    /** The current view: it paints itself fitted into an export's page. */
    public ViewPainter getTemporaryPainter()
    {
        return currentView().getViewTransform();
    }

    /** Width divided by height of the current view (1 while it has no size). */
    public double getViewAspectRatio()
    {
        final Dimension d = currentView().getComponent().getSize();
        return d.width <= 0 || d.height <= 0 ? 1.0 : d.width / (double)d.height;
    }

    /** Export progress on the status bar. */
    public ProgressShower getProgressShower()
    {
        return new ProgressShower()
        {
            public void increment()
            {
                // an export is drawn once: there is no other pass to count
            }

            public void reportProgress(final double fraction)
            {
                statusBar.setProgress(fraction);
            }

            public void reportProgressRange(final double value, final double size)
            {
                statusBar.setProgressRange(value, size);
            }

            public void reportProgressSteps(final long done, final long total)
            {
                statusBar.setProgressSteps(done, total);
            }
        };
    }
}
