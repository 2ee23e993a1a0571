package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * A drawing as a view shows it: the document and the parts that can be shown.
 */
public class ModelBounds implements Layer, DrawingSource {
    /** The document drawn. */
    public DxfDocument document;
    /** The model space and paper space parts, <code>null</code> when absent. */
    public BoundsInfo modelInfo, paperInfo;

    /** The layer of the parts that are on no layer of their own. */
    public DxfLAYER extra;

    /** The part shown. */
    private BoundsInfo active;

    public ModelBounds(DxfDocument document) {
        this.document = document;
        extra = document == null ? null : document.getDefaultLayer();
        active = modelInfo = new BoundsInfo(this, getName(), PatternData.MODEL, true);
    }

    public BoundsInfo getActive() {
        return active;
    }

    /** Shows a part (<code>null</code>: the model space). */
    public void setActive(BoundsInfo part) {
        active = part == null ? modelInfo : part;
    }

    public BoundsInfo[] getBounds() {
        // an empty paper space is not offered
        return paperInfo == null || !paperInfo.getBox().isValid() ? new BoundsInfo[] {modelInfo} : new BoundsInfo[] {modelInfo, paperInfo};
    }

    public BoundsInfo getLayout() {
        return modelInfo;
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
