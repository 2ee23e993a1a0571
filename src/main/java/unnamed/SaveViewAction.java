package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.event.ActionEvent;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * An Action saving the current view to a file.
 *
 */
public final class SaveViewAction extends AbstractAction {
  private DxfFrameSwing frame;

  public SaveViewAction(DxfFrameSwing owner, String name) {
    super(name);
    this.frame = owner;
  }

  /**
   * Saves the current view's info to a file the user picks. FileOutputStream replaces the content
   * of an existing file.
   */
  public final void actionPerformed(ActionEvent e) {
    JFileChooser chooser = new JFileChooser();
    chooser.setDialogTitle("Select save file for view");
    if (chooser.showSaveDialog(frame) == JFileChooser.APPROVE_OPTION) {
      try {
        OutputStream stream = new FileOutputStream(chooser.getSelectedFile());
        // Requires a current view in the split pane's tabs.
        DxfFrameSwing.getSplitPane(frame).tabs.getCurrentView().getViewInfo().save(stream);
        stream.close();
      } catch (IOException ex) {
        frame.showError(ex);
      }
    }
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
