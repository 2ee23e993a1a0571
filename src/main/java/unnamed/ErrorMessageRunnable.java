/*
 * Shows a given message in an error dialog over the frame, then puts msgError on the frame's
 * status bar.
 */
package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import javax.swing.JOptionPane;

public final class ErrorMessageRunnable implements Runnable {
  private String message;
  private DxfFrameSwing frame;

  public ErrorMessageRunnable(DxfFrameSwing owner, String message) {
    this.frame = owner;
    this.message = message;
  }

  /**
   * showMessageDialog blocks, so the status bar changes only after the user closes the dialog.
   */
  public final void run() {
    JOptionPane.showMessageDialog(frame, message, Messages.getString("diaError"), JOptionPane.ERROR_MESSAGE);
    DxfFrameSwing.getStatusBar(frame).showMessage("msgError");
  }

}
