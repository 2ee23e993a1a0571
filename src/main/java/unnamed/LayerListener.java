package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * A listener for layer changes.
 */
public interface LayerListener {
  /**
   * A layer has changed.
   * @param layer the layer that has been changed
   * @param visible the flag for the layer
   */
  public void onLayerChanged(DxfLAYER layer, boolean visible);

  /**
   * Notifies about a layer model.
   * @param model the layer model
   */
  public void onLayerSelected(LayerModel model);

}
