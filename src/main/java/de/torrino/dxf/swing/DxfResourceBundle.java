package de.torrino.dxf.swing;

import java.util.ListResourceBundle;

/**
 * English texts of the desktop viewer's frame: dialogs, menus, status messages, exports and the
 * update check (%0 = new version, %1 = current version, %2 = URL, %3 = error message).
 */
public class DxfResourceBundle extends ListResourceBundle
{
    private static final Object contents[][] = {
        {"frameTitle", "DXF Viewer"},
        {"setDirectory", "Directory of the file dialogs"},
        {"setKeepAspect", "Keep the aspect ratio"},
        {"setSkipDrawSize", "Skip elements smaller than (pixels)"},
        {"setSkipTextHeight", "Skip texts lower than (pixels)"},
        {"setReduceMode", "Reduce the drawing while moving"},
        {"setMaxCount", "Maximum count of elements drawn at once"},
        {"setThreshold", "Element count from which the drawing is reduced"},
        {"setInvertWheel", "Invert the mouse wheel"},
        {"setShowTabs", "Let views be switched by their tabs"},
        {"setBackground", "Background color"},
        {"setSmooth", "Smooth lines (antialiasing)"},
        {"setClipped", "Clip the drawing at the view"},
        {"setOutlined", "Outline white shapes"},
        {"setRedrawDelay", "Redraw delay (ms)"},
        {"setColorScheme3D", "3D color scheme"},
        {"setShowGrid", "Show the grid"},
        {"setShowAxes", "Show the axes"},
        {"diaError", "Error"},
        {"diaOpenFile", "Open File(s)"},
        {"diaAddFile", "Add File(s) to the Current View"},
        {"diaSettings", "Settings"},
        {"diaOverwrite", "Overwrite File?"},
        {"tabLayer", "Layers"},
        {"tabViews", "Views"},
        {"tabProjection", "Projection"},
        {"cbBackclip", "Clip behind the target"},
        {"mbFile", "File"},
        {"actionOpenFile-NAME[ACTION]", "Open..."},
        {"actionOpenFile-TTT[ACTION]", "Open drawings, each in a new tab"},
        {"actionAddFile-NAME[ACTION]", "Add..."},
        {"actionAddFile-TTT[ACTION]", "Add drawings to the current view"},
        {"actionShowDebug-NAME[ACTION]", "Debug Window"},
        {"mbOptions", "Options"},
        {"mbCs3D", "3D Colors"},
        {"miBgToBlack", "Black Background"},
        {"miBgToWhite", "White Background"},
        {"msgLoading", "Loading %0"},
        {"msgError", "An error occurred."},
        {"msgPrintingOk", "Printing finished."},
        {"msgSavedOk", "Saved %0."},
        {"msgAskFileOverwrite", "The file %0 exists. Overwrite it?"},
        {"err!openFile", "Cannot open file %0."},
        {"err!noExec", "Cannot run the command %0."},
        {"actionSavePDF-NAME[ACTION]", "Export PDF..."},
        {"actionSavePDF-TTT[ACTION]", "Export the current view to a PDF file"},
        {"actionSavePostscript-NAME[ACTION]", "Export PostScript..."},
        {"actionSavePostscript-TTT[ACTION]", "Export the current view to a PostScript file or command"},
        {"actionSaveImage-NAME[ACTION]", "Save as %0..."},
        {"actionSaveImage-TTT[ACTION]", "Save the current view as %0 image"},
        {"actionSaveImage-DESCR[ACTION]", "%0 images"},
        {"versionDownloadTitle", "New Version %0"},
        {"versionDownloadInfo", "Version %0 of the viewer is available (you run %1)."},
        {"versionDownloadQuestion", "Download it now?"},
        {"versionDownloadAnswerYes", "Download"},
        {"versionDownloadAnswerNo", "Not now"},
        {"versionRestartTitle", "Version %0 Installed"},
        {"versionRestartInfo", "Version %0 has been downloaded."},
        {"versionRestartQuestion", "Restart the viewer now?"},
        {"versionRestartAnswerYes", "Restart"},
        {"versionRestartAnswerNo", "Later"},
        {"versionNeedRestartBaseInfo", "Version %0 has been downloaded."},
        {"versionNeedRestartExtInfo", "It is used from the next start of the viewer."},
        {"versionErrorNotFound", "Version %0 was not found at %2: %3"},
        {"versionErrorIO", "Downloading version %0 from %2 failed: %3"},
    };

    protected Object[][] getContents()
    {
        return contents;
    }
}
