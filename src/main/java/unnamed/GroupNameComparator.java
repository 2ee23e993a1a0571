package unnamed;

import java.util.Comparator;

/** Compares two instances of {@link LayerGroup} using an alphabetical
  * sorted order of the names, ignoring case. */
final class GroupNameComparator implements Comparator {

    /**
     * The model is not kept; ordering depends only on the group names.
     */
    GroupNameComparator(GroupedLayerModel model) {}

    /** Compares its two arguments for order.  Returns a negative integer,
      * zero, or a positive integer as the first argument is less than,
      * equal to, or greater than the second.
      *
      *@return  a negative integer, zero, or a positive integer as the
      *         first argument is less than, equal to, or greater than the
      *         second.
      */
    public final int compare(Object o1, Object o2) {
        LayerGroup g1 = (LayerGroup)o1;
        LayerGroup g2 = (LayerGroup)o2;
        // Names differing only in case compare equal, and the stable list sort keeps them in
        // insertion order.
        return g1.name.compareToIgnoreCase(g2.name);
    }
}
