/*
 * Starts the DXF viewer either as an applet in a page or as a standalone program. As an applet,
 * init reads page parameters through AppParameters. Depending on "framed", it either opens a
 * separate DxfFrameSwing window or parses the DXF file named by "file" and places a ViewerPanel in
 * the content pane. Any failure during this is reported in an error dialog rather than thrown.
 * main instead opens an empty frame, loads each command-line argument into it and may start an
 * update check, while destroy detaches the applet from AppParameters again.
 */
package de.torrino.dxf.swing;

import de.torrino.util.debug.Debug;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

import unnamed.AppParameters;
import unnamed.BaseException;
import unnamed.BasicColors;
import unnamed.DxfDocument;
import unnamed.Messages;
import unnamed.UpdateChecker;
import unnamed.UpdateEnvironment;
import unnamed.RenderSettingsImpl;
import unnamed.ViewerPanel;

/**
 * Applet version of DXF file viewer.
 *
 */
public class DxfViewerSwing extends JApplet implements BasicColors {
    static {
        // Runs once when the class is loaded, before init or main, so the viewer's message bundle
        // is registered before the first Messages lookup.
        Debug.setMask(94L);
        Messages.addAppResourceBase("de.torrino.dxf.swing.DxfResourceBundle");
    }

    /** *************************************************************************************************************
     * Applet Initialisation
     *
     */
    public void init() {
        // Must precede every AppParameters read below, because those reads go through the current
        // applet.
        AppParameters.setCurrentApplet(this);

        Container cp = getContentPane();
        cp.setLayout(new BorderLayout());

        setFont(new Font("SansSerif", Font.PLAIN, 12));

        boolean swapBW = AppParameters.getBoolean("swapBW", false);
        // No default file: the value is passed on unchanged to the frame or to the URL resolution
        // below.
        String file = AppParameters.getString("file", null);
        boolean framed = AppParameters.getBoolean("framed", false);
        try {
            if (framed) {
                int iFrameWidth = AppParameters.getInt("frameWidth", 800);
                int iFrameHeight = AppParameters.getInt("frameHeight", 600);
                DxfFrameSwing fm = new DxfFrameSwing(file, getDocumentBase());
                fm.setSize(iFrameWidth, iFrameHeight);
                fm.setVisible(true);
            } else {
                // A relative name is resolved against the page that holds the applet, so a bare
                // file name is looked up next to that page.
                URL url = new URL(getDocumentBase(), file);
                InputStream is = url.openStream();
                try {
                    DxfDocument doc = new DxfDocument(is);
                    // swapBW true selects the WHITE render settings, otherwise BLACK.
                    ViewerPanel pan = new ViewerPanel(doc, swapBW ?
                            RenderSettingsImpl.WHITE :
                            RenderSettingsImpl.BLACK, true, true);
                    getContentPane().add(pan);
                } finally {
                    // Closed in finally so the stream is released whether parsing succeeds or
                    // throws.
                    is.close();
                }
            }
        } catch (Exception e) {
            String msg;
            // Application exceptions supply a message localized to the applet's locale; others use
            // their plain message.
            if (e instanceof BaseException) {
                msg = ((BaseException)e).localizedMessage(getLocale());
            } else {
                msg = e.getMessage();
            }
            // An exception without a message still shows something, e.g. its class name from
            // toString.
            if (msg == null || msg.length() == 0) {
                msg = e.toString();
            }
            // The yes/no answer is not used; the dialog only informs.
            JOptionPane.showConfirmDialog(this, msg, Messages.getString("diaError"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * The applet ends: parameters and files are no longer read through it.
     */
    public void destroy() {
        AppParameters.setCurrentApplet(null);
    }

    /** *************************************************************************************************************
     * Returns information about the viewer
     *
     */
    public String getAppletInfo() {
    	return "Acme DXF Viewer\n2.07.06 (support@acme.example)";
    }

    /***************************************************************************************************************
     * Returns information about the parameters the viewer accepts
     *
     */
    public String [][] getParameterInfo() {
        // Each name listed here except "language" is read in init.
        return new String[][] {
             {"file", "URL", "DXF file to show in viewer (may be packed with zip/gzip)"},
             {"language", "ISO code", "language (only de_DE (german) and english are supported)"},
             {"framed", "boolean", "start viewer in frame when true"},
             {"frameWidth", "int", "width of frame in pixel (only used when framed=true)"},
             {"frameHeight", "int", "height of frame in pixel (only used when framed=true)"},
             {"swapBW", "boolean", "swap black and white when true"},
         };
    }

    /***************************************************************************************************************
     * main started: create and show frame
     *
     */
    public static void main(String args[]) {
        DxfFrameSwing frame = new DxfFrameSwing(null, null);
        frame.setVisible(true);
        // A leading "+" is stripped and selects the true flag, e.g. "+a.dxf" loads "a.dxf" with
        // true, "b.dxf" loads with false.
        for (int i=0; i<args.length; i++) {
            if (args[i].startsWith("+")) {
                frame.load(args[i].substring(1), true);
            } else {
                frame.load(args[i], false);
            }
        }
        // The flag is read from the frame class's static options after all files have been
        // requested.
        if (DxfFrameSwing.options.checkForUpdates) {
            UpdateChecker.start(new UpdateEnvironment(frame));
        }
    }

}
