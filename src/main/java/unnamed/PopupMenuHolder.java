package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import javax.swing.JPopupMenu;

public class PopupMenuHolder {
  public JPopupMenu getPopupMenu() {
    return this.popupMenu;
  }
  
  /**
   * The frame argument is not stored. Only the menu is kept.
   */
  public PopupMenuHolder(DxfFrameSwing paramDxfFrameSwing, JPopupMenu paramJPopupMenu) {
    this.popupMenu = paramJPopupMenu;
  }
  
  public final JPopupMenu popupMenu;
}
