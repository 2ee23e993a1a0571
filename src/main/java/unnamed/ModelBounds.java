package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * A drawing as a view shows it: the document and the parts that can be shown.
 */
public class ModelBounds implements Layer {
    /** The document drawn. */
    public DxfDocument document;
    /** The model space and paper space parts, <code>null</code> when absent. */
    public BoundsInfo modelInfo, paperInfo;

    public ModelBounds(DxfDocument document) {
        this.document = document;
    }

    public String getName() {
        return document == null ? "" : document.getFileName();
    }

    public DxfLAYER[] getLayers() {
        if (document == null) return new DxfLAYER[0];
        java.util.List layers = new java.util.ArrayList();
        for (java.util.Iterator<String> it = document.getTables().getLayerModel().keys(); it.hasNext(); )
            layers.add(document.findLayer(it.next(), false));
        return (DxfLAYER[]) layers.toArray(new DxfLAYER[layers.size()]);
    }
}
