package unnamed;

import de.torrino.dxf.swing.DxfFrameSwing;

import java.awt.Component;

import javax.swing.AbstractButton;
import javax.swing.JPopupMenu;

public class PopupMenuHolder {
  public JPopupMenu getPopupMenu() {
    return this.popupMenu;
  }
  
  /**
   * The frame argument is not stored. Only the menu is kept.
   */
  public PopupMenuHolder(DxfFrameSwing frame, JPopupMenu popupMenu) {
    this.popupMenu = popupMenu;
    // The menu is repainted when the pop-up property of one of its actions changes.
    for (Component item : popupMenu.getComponents()) {
      if (item instanceof AbstractButton && ((AbstractButton) item).getAction() != null)
        ((AbstractButton) item).getAction().addPropertyChangeListener(new PopupRepaintListener(popupMenu));
    }
  }
  
  public final JPopupMenu popupMenu;
}
