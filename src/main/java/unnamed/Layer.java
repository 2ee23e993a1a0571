package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/** A named source of layers: a loaded model or a drawing whose layers a {@link LayerModel} shows. */
public interface Layer {
    /** @return the name shown for this source */
    String getName();

    /** @return the layers of this source */
    DxfLAYER[] getLayers();
}
