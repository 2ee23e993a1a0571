package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is the abstract superclass of all models that handle the
 * visible state of the layers belonging to a document and inform
 * listeners about changes.
 * The names of the components of this model do not have to match the
 * layer names of the document - for example it might display grouped
 * layers (see {@link GroupedLayerModel}).
 *
 *@see Layer
 *@see LayerListener
 */
public abstract class LayerModel {
    /*-------------------------------------------------------*\
    ||                       Attributes                      ||
    \*-------------------------------------------------------*/

    /**
     * List of all listeners, who are informed about layer changes
     * within this model.
     *
     *@see #notifyListeners()
     */
    Collection listeners = new LinkedList();  // list of LayerListener

    /*-------------------------------------------------------*\
    ||                   Abstract methods                    ||
    \*-------------------------------------------------------*/

    /**
     * Returns an array of the names of all components of this model.
     * The order reflects the display order.
     *
     *@return  the names of all components of this model
     */
    public abstract String[] getNames();


    /**
     * Returns an array of the layers the component of the model
     * with a specific name belongs to. If no such component exists,
     * <code>null</code> may be returned.
     *
     *@param name            the name of a component
     *@return                the layers the component belongs to
     *                       or <code>null</code> if no such component
     *                       exists
     */
    public abstract DxfLAYER[] getLayers(String name);


    /** Makes all visible layers invisible and all invisible layers visible. */
    public abstract void invertAll();


    /** Makes all layers visible/invisible depending on a boolean attribute.
      *@param visible  if the layers should be visible */
    public abstract void setAllVisible(boolean visible);


    /** Makes a specific layer visible/invisible depending on a boolean
      * attribute.
      *@param layer    the layer to change
      *@param visible  if the layer should be visible */
    public abstract void setVisible(DxfLAYER layer, boolean visible);


    /*-------------------------------------------------------*\
    ||                    Listener methods                   ||
    \*-------------------------------------------------------*/

    /** Adds a listener, who is informed about changes to layers in this
      * model. A listener already registered is not added again.
      *@param l  the listener, that will be informed */
    public void addListener(LayerListener l) {
        // Checking and adding under the list's own lock makes the pair atomic, so concurrent calls
        // cannot register the same listener twice.
        synchronized (listeners) {
            if (!listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }


    /** Removes a listener from the list of listeners, that are informed
      * about relevant alterations of the model.
      *@param l  the listener, that will be removed */
    public synchronized void removeListener(LayerListener l) {
        // Removal takes the same lock as the snapshot copies below, so it never overlaps a copy in
        // progress.
        synchronized (listeners) {
            listeners.remove(l);
        }
    }


    /** Informs all listeners, that the model as a whole has changed. */
    protected void notifyListeners() {
        List others;
        synchronized (listeners) {
            // Listeners are called on a copy taken under the lock, so the lock is not held while
            // they run and they may add or remove listeners during the callback.
            others = new ArrayList(listeners);
        }

        // A listener added or removed during this loop is affected only from the next notification
        // on.
        for (Iterator i = others.iterator(); i.hasNext(); ) {
            LayerListener d;
            (d = (LayerListener)i.next()).onLayerSelected(this);
        }        
    }


    /** Informs all listeners, that a single layer has changed.
      *@param layer    the changed layer
      *@param ln0      the name of the changed layer (not passed on)
      *@param layinat  the new visibility state of the layer */
    protected synchronized void fireLayerChanged(DxfLAYER layer, String ln0,
                                                 boolean layinat) {
        List others;
        synchronized (listeners) {
            // Same snapshot approach as notifyListeners; ln0 is not passed on, so listeners only
            // get the layer and its new state.
            others = new ArrayList(listeners);
        }

        for (Iterator i = others.iterator(); i.hasNext(); ) {
            LayerListener d;
            (d = (LayerListener)i.next()).onLayerChanged(layer, layinat);
        }        
    }


    /*-------------------------------------------------------*\
    ||            Layer handler public methods               ||
    \*-------------------------------------------------------*/

    /**
     * Returns if a specific layer is visible.
     *
     *@param dxfLayer  the layer to check
     *@return          <code>true</code> if the layer is displayed,
     *                 <code>false</code> else (also for <code>null</code>)
     */
    public boolean isVisible(DxfLAYER dxfLayer) {
        // A null layer counts as invisible instead of throwing.
        if (dxfLayer != null && dxfLayer.isVisible()) {
            return true;
        }
        return false;
    }


    /*-------------------------------------------------------*\
    ||           Layer handler non-public methods            ||
    \*-------------------------------------------------------*/

    /** Updates the visibility state of a specific layer and informs the
      * listeners if the state has changed.
      *@param dxfLayer  the layer to change
      *@param ln0       the name of the layer
      *@param layinat   the new visibility state of the layer */
    protected void updateLayer(DxfLAYER dxfLayer, String ln0, boolean layinat) {
        // Only a real change is written and announced, so setting a layer to its current state
        // fires no event; dxfLayer must not be null.
        if (layinat != dxfLayer.isVisible()) {
            dxfLayer.setVisible(layinat);
            notifyLayerChanged(dxfLayer, ln0, layinat);
        }
    }


    /** Informs all listeners, that a single layer has changed.
      *@param layer    the changed layer
      *@param ln0      the name of the changed layer
      *@param layinat  the new visibility state of the layer */
    protected void notifyLayerChanged(DxfLAYER layer, String ln0,
                                      boolean layinat) {
        // Subclasses can override this hook to intercept single-layer notifications before they
        // reach the listeners.
        fireLayerChanged(layer, ln0, layinat);
    }
}
