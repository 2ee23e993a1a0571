package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * An AbstractAction for Open files actions.
 */
public final class OpenFileAction extends ActionBase {
  private DxfFrameSwing frame;

  public OpenFileAction(DxfFrameSwing owner, String name) {
    super(name);
    this.frame = owner;
  }

  /**
   * Invoked when an action occurs.
   */
  public final void actionPerformed(ActionEvent e) {
    // The chooser opens in the stored directory setting and allows several files at once.
    FileSetting fs = DxfFrameSwing.getDirectorySetting();
    JFileChooser fdlg = new JFileChooser(fs.value);
    fdlg.setDialogTitle(Messages.getString("diaOpenFile"));
    DxfFrameSwing.prepareFileChooser(fdlg);
    fdlg.setMultiSelectionEnabled(true);

    if (fdlg.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
      if (fdlg.getCurrentDirectory() != null) {
        File[] files = fdlg.getSelectedFiles();
        if (files != null) {
          // Each selected file is loaded in the chooser's order.
          for (int i = 0; i < files.length; i++)
            frame.loadFile(files[i].getPath(), false);
        }
      }
      
      // The chooser state is remembered on every approval, even when no file was loaded.
      DxfFrameSwing.rememberFileChooser(fdlg);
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
