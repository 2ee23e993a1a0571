/*
 * Pairs a primary list and a secondary list, both public and initially null.
 */
package unnamed;

import java.util.List;

public final class ListPair {
  public List primary;
  public List secondary;
}
