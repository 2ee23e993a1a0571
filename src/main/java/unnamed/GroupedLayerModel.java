package unnamed;

import de.torrino.dxf.file.DxfLAYER;
import de.torrino.dxf.file.DxfTable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * This class handles the visible state of layers belonging to
 * a document by combining them into named {@link LayerGroup}s,
 * sorted by their names.
 *
 *@see Layer
 *@see LayerGroup
 *@see LayerListener
 */
public final class GroupedLayerModel extends LayerModel {
    /*-------------------------------------------------------*\
    ||                       Attributes                      ||
    \*-------------------------------------------------------*/

    /** Sorted list of {@link LayerGroup}s. */
    private List groups = new LinkedList();

    /** Direct access to {@link LayerGroup}s by their name. */
    private Map groupsByName = new HashMap();


    /*-------------------------------------------------------*\
    ||                       Constructors                    ||
    \*-------------------------------------------------------*/

    /**
     * Constructs a new model from the layers of a specific source.
     *
     *@param layer           the source of the layers, may be <code>null</code>
     */
    public GroupedLayerModel(Layer layer) {
        // A null source gives an empty model.
        rebuild(layer);
    }


    /*-------------------------------------------------------*\
    ||                    Miscs public methods               ||
    \*-------------------------------------------------------*/

    /** private auxiliary method to initialize the internal lists
      * with the layer group given by the source
      *@param layer  the source of the layers */    
    private synchronized void rebuild(Layer layer) {
        // With a null source addGroup does nothing, so listeners are told here; otherwise addGroup
        // notifies, giving one event either way.
        boolean gen_nf = (layer == null);
        GroupedLayerModel h = this;
        // Both collections are cleared together so they always hold the same groups.
        h.groups.clear(); h.groupsByName.clear();
        if (gen_nf) h.notifyListeners();
        addGroup(layer);
    }


    /** private auxiliary method to add a new group to the list of groups.
      *@param source  the source of the layers, may be <code>null</code>
      */    
    synchronized void addGroup(Layer source) {
        if (source != null) {
            String name = source.getName();
            // A name already present gets the first free suffix " (2)", " (3)", ..., e.g. a second
            // "Walls" is stored as "Walls (2)".
            if (groupsByName.containsKey(name)) {
                int level = 2;
                String lvname; 
                do {
                    lvname = name + " (" + level++ + ")";
                } while (groupsByName.containsKey(lvname));
                name = lvname;
            }
            DxfLAYER[] layers = source.getLayers();
            // LayerGroup sorts this array in place, so whatever array getLayers returned is
            // reordered too.
            LayerGroup lGroup = new LayerGroup(name, layers);

            groups.add(lGroup);
            groupsByName.put(name, lGroup);

            // Sorted again after every add so getNames returns groups in case-insensitive name
            // order.
            Collections.sort(groups, new GroupNameComparator(this));
            notifyListeners();
        }
    }


    /*-------------------------------------------------------*\
    ||            Abstract methods from Layers                ||
    \*-------------------------------------------------------*/

    /**
     * Returns an array of the layers the component of the model
     * with a specific name belongs to. If no such component exists,
     * <code>null</code> is returned.
     *
     *@param name            the name of a component
     *@return                the layers the component belongs to
     *                       or <code>null</code> if no such component
     *                       exists
     */
    @Override
    public final synchronized DxfLAYER[] getLayers(String name) {
        LayerGroup g;
        // Unknown names give null, not an empty array; callers must check.
        if ((g = (LayerGroup)groupsByName.get(name)) != null) {
            DxfLAYER[] layers = g.layers;
            return layers;
        }
        
        return null;
    }


    /** Makes all visible layers invisible and all invisible layers visible. */
    @Override
    public final void invertAll() {
        for (Iterator gi = groups.iterator(); gi.hasNext(); ) {
            DxfLAYER[] layers = ((LayerGroup)gi.next()).layers;
            for (int i = 0; i < layers.length; ++i) {
                // Each layer is flipped on its own, so listeners get one onLayerChanged per
                // changed layer, not one model-wide event.
                setVisible(layers[i], !isVisible(layers[i]));
            }
        }
    }


    /** Makes all layers visible/invisible.
      *@param layinat  if the layers should be visible */
    @Override
    public final void setAllVisible(boolean layinat) {
        for (Iterator gi = groups.iterator(); gi.hasNext(); ) {
            DxfLAYER[] layers = ((LayerGroup)gi.next()).layers;
            for (int i = 0; i < layers.length; ++i) {
                // Layers already in that state fire no event, since updateLayer only reports
                // real changes.
                setVisible(layers[i], layinat);
            }
        }
    }


    /** Makes a specific layer visible/invisible depending on a boolean
      * attribute.
      *@param layer    the layer to change
      *@param layinat  if the layer should be visible */
    @Override
    public final void setVisible(DxfLAYER layer, boolean layinat) {
        DxfLAYER dl = layer;
        // The cast requires every layer here to be a DxfTable; layer must not be null.
        updateLayer(dl, ((DxfTable)dl).name, layinat);
    }


    /*-------------------------------------------------------*\
    ||           Methods for the layer registry              ||
    \*-------------------------------------------------------*/

    /**
     * Returns an array of the names of all components of this model.
     * The order reflects the display order.
     *
     *@return  the names of all components of this model
     */
    @Override
    public final String[] getNames() {
        // Array length equals the group count; order follows the sorted group list.
        final String[] names = new String[groups.size()];
        int ni = 0;
        for (Iterator gi = groups.iterator(); gi.hasNext(); ) {
            names[ni++] = ((LayerGroup)gi.next()).name;
        }
        return names;
    }

}
