/*
 * Puts the layout named Model first, treats two Model layouts as equal, and orders the rest by
 * ascending tab order.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYOUT;

import java.util.Comparator;

public final class LayoutComparator implements Comparator {
  public final int compare(Object o1, Object o2) {
    final DxfLAYOUT l1 = (DxfLAYOUT)o1;
    final DxfLAYOUT l2 = (DxfLAYOUT)o2;
    
    if("Model".equals(l1.getName())) {
      return "Model".equals(l2.getName()) ? 0 : -1;
    } else if("Model".equals(l2.getName())) {
      return 1;
    } else {
      return l1.getTabOrder() - l2.getTabOrder();
    }
  }
}
