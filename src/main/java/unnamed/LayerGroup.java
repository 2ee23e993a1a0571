package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.Arrays;

/**
 * A named group of layers of a DXF document. The layers are sorted
 * on construction.
 */
final class LayerGroup {
    /*-------------------------------------------------------*\
    ||                       Attributes                      ||
    \*-------------------------------------------------------*/

    /** The name of this group. */
    final String name;

    /** The layers of this group. */
    final DxfLAYER[] layers;

    
    /*-------------------------------------------------------*\
    ||                       Constructors                    ||
    \*-------------------------------------------------------*/

    /**
     * Creates an instance of this class based on a label and a list of
     * layers. The given array is sorted in place.
     *
     *@param label           the label of this layer group
     *@param layers          the layers this group is built of
     */
    public LayerGroup(String label, DxfLAYER[] layers) {
        // The array is kept, not copied, so this group and the caller share it.
        this.layers = layers;
        DxfLAYER[] lay = this.layers;
        // Sorting with DxfLAYER.LAYER_COMPARATOR happens in place and also reorders the caller's array.
        Arrays.sort(lay, DxfLAYER.LAYER_COMPARATOR);
        this.name = label;
    }
}
