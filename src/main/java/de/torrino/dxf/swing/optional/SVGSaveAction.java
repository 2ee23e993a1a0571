/*
 * Exports the current view to an SVG file when the action fires. actionPerformed relies on an
 * ExportContext given to the constructor or to setExportContext. It shows a wait cursor on the
 * parent frame and asks for a target file filtered to ".svg", confirming before overwriting. It
 * then derives the image size from "svg.side.length" and the view's aspect ratio, lets the
 * context's painter draw into an SvgDrawer and appends the closing tags. Errors are shown in a
 * dialog, and the cursor is restored on every path.
 */
package de.torrino.dxf.swing.optional;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import unnamed.AppParameters;
import unnamed.Messages;
import unnamed.ActionBase;
import unnamed.ExportAction;
import unnamed.ExportContext;
import unnamed.ExtensionFileFilter;
import unnamed.SvgDrawer;

public class SVGSaveAction extends ActionBase implements ExportAction {

    static {
        // Registers the dialogs bundle so keys such as the overwrite question resolve.
        Messages.addAppResourceBase("de.torrino.dxf.swing.dialogs.DialogsResourceBundle");
    }

    /**
     * Leaves context null; actionPerformed dereferences it, so a context must be set before the
     * action fires.
     */
    public SVGSaveAction() {
        super("actionSaveSVG");
    }

    private ExportContext context;

    public SVGSaveAction(ExportContext context) {
        this();
        this.context = context;
    }

    public final void setExportContext(ExportContext context) {
        this.context = context;
    }

    /** *************************************************************************************************************
     * Save the current view as SVG file
     *
     * @param e Event
     */
    public void actionPerformed(ActionEvent e) {
        try {
            try {
                if (context.getDialogParentFrame() != null) // null for an applet in its page
                    context.getDialogParentFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                JFileChooser chooser = new JFileChooser();
                chooser.setDialogTitle(Messages.getString("Save as SVG"));
                ExtensionFileFilter pf = new ExtensionFileFilter(".svg");
                chooser.addChoosableFileFilter(pf);
                chooser.setFileFilter(pf);
                if (chooser.showSaveDialog(context.getDialogParentFrame()) == JFileChooser.APPROVE_OPTION) {
                    // The extension is added before the existence check, so the overwrite question
                    // concerns the name actually written.
                    File file = pf.ensureExtension(chooser.getSelectedFile());
                    if (file.exists()) {
                        int iResult = JOptionPane.showConfirmDialog(context.getDialogParentFrame(),
                                Messages.format("msgAskFileOverwrite", file.getPath()),
                                Messages.getString("diaOverwrite", null), JOptionPane.YES_NO_OPTION);
                        // Any answer but yes, including closing the dialog, leaves the file
                        // untouched.
                        if (iResult != JOptionPane.OK_OPTION) {
                            return;
                        }
                    }
                    OutputStream os;

                    try {
                        os = new FileOutputStream(pf.ensureExtension(file));
                    } catch (IOException e1) {
                        // Returning here still restores the cursor through the outer finally.
                        JOptionPane.showMessageDialog(context.getDialogParentFrame(), Messages.format("err!openFile", file.getPath(), getLocale()));
                        return;
                    }

                    // side is the length of the longer edge; values of 1 or less fall back to
                    // 1000.
                    int side = AppParameters.getInt("svg.side.length", 1000);
                    if (side <= 1) {
                        side = 1000;
                    }
                    int iWidth;
                    int iHeight;
                    // E.g. side 1000 and ratio 1.5 give 1000 x 667 (ceil of 666.67); ratio 0.5
                    // gives 500 x 1000; ratio exactly 1 takes the else branch and gives 1000 x
                    // 1000.
                    if (context.getViewAspectRatio() > 1.0) {
                        iWidth = side;
                        iHeight = (int) Math.ceil(side / context.getViewAspectRatio());
                    } else {
                        iWidth = (int) Math.ceil(side * context.getViewAspectRatio());
                        iHeight = side;
                    }

                    try {
                        SvgDrawer d = new SvgDrawer(os, iWidth, iHeight);
                        context.getTemporaryPainter().paint(d, iWidth, iHeight, false, 0, context.getProgressShower());
                        // After the painted content, closing tags are written for two nested g
                        // groups and the svg root.
                        d.writeLine("  </g>");
                        d.writeLine(" </g>");
                        d.writeLine("</svg>");
                    } finally {
                        // The file stream is closed even if painting or writing throws.
                        os.close();
                    }
                }
            } catch (Exception ee) {
                // The trace goes to standard error, and the message is also shown to the user.
                ee.printStackTrace();
                JOptionPane.showMessageDialog(context.getDialogParentFrame(),
                    ee.getMessage(), Messages.getString("diaError", null),
                    JOptionPane.ERROR_MESSAGE);
            }
      } finally {
             // Runs on every exit, including the early returns after cancel or open failure.
             if (context.getDialogParentFrame() != null)
                 context.getDialogParentFrame().setCursor(Cursor.getDefaultCursor());
      }
   }

    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
