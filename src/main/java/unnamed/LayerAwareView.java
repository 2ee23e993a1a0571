package unnamed;

import de.torrino.dxf.file.DxfLAYER;

import java.awt.Component;
import java.util.LinkedList;
import java.util.List;

/**
 * Basic class for views of drawings which use a layer model to determine
 * the visibility of layers. The view registers itself as listener at
 * its layer model.
 *
 *@see      LayerListener
 *@see      LayerModel
 */
public abstract class LayerAwareView extends SettingsMap implements LayerListener, DrawingCanvas {
    /*-------------------------------------------------------*\
    ||                       Attributes                      ||
    \*-------------------------------------------------------*/

    /** Items of this view. */
    private List items = new LinkedList();

    /** The model of this view responsible for the visibility of layers. */
    private LayerModel layerModel;


    /*-------------------------------------------------------*\
    ||                       Constructors                    ||
    \*-------------------------------------------------------*/

    /**
     * Creates a new view with a specific layer model.
     *
     *@param model     a model, that can tell, if a layer is visible
     *                 or not; may be <code>null</code>
     */
    public LayerAwareView(LayerModel model) {
        // With a null model nothing is registered and layerModel stays null, so isVisible must not
        // be called then.
        if (model != null) {
            final LayerModel modelCopy = model;
            LayerAwareView r = this;
            if (r.layerModel != null) {
                r.layerModel.removeListener(r);
            }
            r.layerModel = modelCopy;
            // From here on the model calls onLayerChanged and onLayerSelected, possibly before a
            // subclass constructor has finished.
            modelCopy.addListener(r);
        }
    }


    /*-------------------------------------------------------*\
    ||              Abstract canvas implementation           ||
    \*-------------------------------------------------------*/

    public abstract Component getComponent();



    /*-------------------------------------------------------*\
    ||                Miscs Interface methods                ||
    \*-------------------------------------------------------*/

    private void refreshItems() {
        for (Object item : items) {}
    }


    /*-------------------------------------------------------*\
    ||                Determination of visibility            ||
    \*-------------------------------------------------------*/

    /** This methods determines if a layer is visible in this view by
      * asking the {@link #layerModel}.
      *@param layer  the layer to check for visibility
      *@return       <code>true</code> if the layer is visible,
      *              <code>false</code> else */
    public boolean isVisible(DxfLAYER layer) {
        // Requires a model given at construction.
        return layerModel.isVisible(layer);
    }


    /** Returns the model, which handles the layer visibility states.
      *@return  the model handling the layer visibility states */
    public final LayerModel getLayerModel() {
        return layerModel;
    }


    /*-------------------------------------------------------*\
    ||                       Layer listener                  ||
    \*-------------------------------------------------------*/

    /** Informs this view that the visibility of a layer has changed.
      *@param layer      the changed layer
      *@param visible    if the layer is visible or not */
    public void onLayerChanged(DxfLAYER layer, boolean visible) {
        // Single-layer and model-wide changes are handled the same way, through refreshItems.
        refreshItems();
    }


    /** Informs this view that the layer model as a whole has changed.
      *@param layer      the changed layer model */
    public void onLayerSelected(LayerModel layer) {
        refreshItems();
    }


    /*-------------------------------------------------------*\
    ||                      Internal methods                 ||
    \*-------------------------------------------------------*/ 

    public Component getOwnerComponent() {
        // Returns the component supplied by the subclass.
        return getComponent();
    }
}
