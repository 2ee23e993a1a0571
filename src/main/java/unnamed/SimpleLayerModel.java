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
 * This class handles the visible state of the layers belonging to
 * a document.
 *
 *@see Layer
 *@see LayerListener
 */
public final class SimpleLayerModel extends LayerModel {
    /*-------------------------------------------------------*\
    ||                       Attributes                      ||
    \*-------------------------------------------------------*/

    /** Layers by their names. */
    private Map layersByName;
    /** Sorted list of layers. */
    private List layers;

    /**
     * Null when there is no source; getNames then returns an empty array.
     */
    private String sourceName;
    

    /*-------------------------------------------------------*\
    ||                       Constructors                    ||
    \*-------------------------------------------------------*/

    /**
     * Constructs a new model for the list of layers for a document.
     *
     *@param source          the list of layers of the document or
     *                       <code>null</code> (leads to empty model)
     */
    public SimpleLayerModel(Layer source) {
        // A null source gives an empty model.
        setSource(source);
    }

    
    /*-------------------------------------------------------*\
    ||                    Miscs public methods               ||
    \*-------------------------------------------------------*/

    /** Sets the source of the layers of this model.
      *@param source  the object providing the layers to this model */
    public final synchronized void setSource(Layer source) {
        sourceName = (source == null ? null : source.getName());
        DxfLAYER[] sourceLayers
            = (source == null ? new DxfLAYER[0] : source.getLayers());
        // Fresh collections replace the old ones, so layers of a previous source are dropped
        // entirely.
        layers = new LinkedList();
        layersByName = new HashMap();

        // Running backwards means that if two layers share a name, the one at the lower index
        // is put last and wins in layersByName, while both stay in the list.
        for (int i = sourceLayers.length - 1; i >= 0; --i) {
            final DxfLAYER dl = sourceLayers[i];
            // Unused layers are left out of both the list and the map.
            if (!((DxfTable)dl).isUsed()) continue;
            layers.add(dl);
            layersByName.put(((DxfTable)dl).name, dl);
        }
        // Sorting afterwards makes the reversed insertion order irrelevant for the list.
        Collections.sort(layers, DxfLAYER.LAYER_COMPARATOR);
        // Listeners are notified even when the new source has no layers.
        notifyListeners();
    }


    /** Determines if the layer with a specific name is visible.
      *@param layerName  the name of the layer to check
      *@return           <code>true</code> if the layer is visible,
      *                  <code>false</code> else */
    public final synchronized boolean isLayerVisible(String layerName) {
        DxfLAYER l;
        // Unknown names report false as well.
        if ((l = (DxfLAYER)layersByName.get(layerName)) != null
            && isVisible(l)) {
            return true;
        }
        return false;
    }


    /** Sets the visible state of the layer with a specific name.
      *@param layerName  name of the layer to manipulate
      *@param layinat      if the layer should be visible */
    public final synchronized void setLayerVisible(String layerName, boolean layinat) {
        DxfLAYER dl;
        // Unknown names are ignored; the given name is passed on as the layer name.
        if ((dl = (DxfLAYER)layersByName.get(layerName)) != null) {
            updateLayer(dl, layerName, layinat);
        }
    }


    /** Returns a list of all layer names currently known to this model.
      *@return  a list of layer names */
    public final synchronized String[] getLayerNames() {
        // Names come in the sorted layer order.
        final String[] names = new String[layers.size()];
        int ni = 0;
        for (Iterator li = layers.iterator(); li.hasNext(); ) {
            names[ni++] = ((DxfTable)li.next()).name;
        }
        return names;
    }


    /*-------------------------------------------------------*\
    ||           Methods for the layer registry              ||
    \*-------------------------------------------------------*/

    /** Makes all visible layers invisible and all invisible layers visible. */
    @Override
    public final synchronized void invertAll() {
        for (Iterator li = layers.iterator(); li.hasNext(); ) {
            DxfLAYER dl;
            // Each changed layer fires its own event, in sorted order.
            updateLayer(dl = (DxfLAYER)li.next(), ((DxfTable)dl).name, !isVisible(dl));
        }
    }


    /** Makes all layers visible/invisible.
      *@param layinat  if the layers should be visible */
    @Override
    public final synchronized void setAllVisible(boolean layinat) {
        for (Iterator li = layers.iterator(); li.hasNext(); ) {
            DxfLAYER dl;
            // Layers already in that state fire nothing.
            updateLayer(dl = (DxfLAYER)li.next(), ((DxfTable)dl).name, layinat);
        }
    }


    /** Returns an array of all layers.
      *@return  an array of all layers */  
    private synchronized DxfLAYER[] getLayerArray() {
        // A new array on every call, so callers may reorder it without touching the model's list.
        DxfLAYER[] layers = (DxfLAYER[])
            this.layers.toArray(new DxfLAYER[this.layers.size()]);
        return layers;
    }


    /*-------------------------------------------------------*\
    ||            Abstract methods from Layers                ||
    \*-------------------------------------------------------*/

    /** Makes a specific layer visible/invisible depending on a boolean
      * attribute.
      *@param layer    the layer to change
      *@param layinat  if the layer should be visible */
    @Override
    public final void setVisible(DxfLAYER layer, boolean layinat) {
        DxfLAYER dl = layer;
        // No lookup in layersByName is done, so any DxfTable layer is updated, listed here or not.
        updateLayer(dl, ((DxfTable)dl).name, layinat);
    }


    /*-------------------------------------------------------*\
    ||           Methods for the layer registry              ||
    \*-------------------------------------------------------*/

    /**
     * Returns an array of the names of all components of this model.
     * This is the name of the source or nothing if there is none.
     *
     *@return  the names of all components of this model
     */
    @Override
    public final String[] getNames() {
        // At most one component: the source name.
        if (sourceName == null) return new String[0];
        else return new String[] { sourceName };
    }


    /**
     * Returns an array of all layers of this model, regardless of the
     * given name.
     *
     *@param name            the name of a component (ignored)
     *@return                all layers of this model
     */
    @Override
    public final DxfLAYER[] getLayers(String name) {
        // Every name, including unknown ones, returns all layers.
        return getLayerArray();
    }

}
