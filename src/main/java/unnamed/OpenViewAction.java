/*
 * Lets the user pick a file and loads it into the view info of the split pane's current tab; read
 * errors go to the frame's error display.
 */
package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.event.ActionEvent;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;

/**
 * An Action loading the current view from a file.
 *
 */
public final class OpenViewAction extends AbstractAction {
  private DxfFrameSwing frame;

  public OpenViewAction(DxfFrameSwing owner, String name) {
    super(name);
    this.frame = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    JFileChooser chooser = new JFileChooser();
    // Added beside the chooser's accept-all filter, so other files stay selectable.
    chooser.addChoosableFileFilter(new ExtensionFileFilter(".view", "View Files"));
    chooser.setDialogTitle("Select file for view");
    if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
      // try-with-resources closes the stream whether load succeeds or throws.
      try (InputStream stream = new FileInputStream(chooser.getSelectedFile())) {
        DxfFrameSwing.getSplitPane(frame).tabs.getCurrentView().getViewInfo().load(stream);
      } catch (IOException ex) {
        // A missing file and a failed read both arrive here as IOException.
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
