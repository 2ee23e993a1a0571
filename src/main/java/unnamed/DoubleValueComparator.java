/*
 * Orders ElementAttributes objects by ascending value using Double.compare, which places NaN last.
 */
package unnamed;

import java.util.Comparator;

public final class DoubleValueComparator implements Comparator {
  public final int compare(Object o1, Object o2){
   ElementAttributes v1 = (ElementAttributes)o1;
   ElementAttributes v2 = (ElementAttributes)o2;

   return Double.compare(v1.value, v2.value);
  }
}
