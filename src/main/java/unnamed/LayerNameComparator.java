/*
 * Orders layer records by name, delegating to DxfLAYER.NAME_COMPARATOR on their name fields.
 */
package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.Comparator;

public final class LayerNameComparator implements Comparator {
  public final int compare(Object o1, Object o2) {
    return DxfLAYER.NAME_COMPARATOR.compare(
      ((DxfLAYER)o1).name,
      ((DxfLAYER)o2).name);
  }
}
