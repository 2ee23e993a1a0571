/*
 * Gathers statistics of one loaded document for ModelInfoPanel. It holds the file name, the
 * resolved entity names of the model space list as layers, an optional layer index and an optional
 * total line length. The two optional values are computed only when the static ModelLoadPanel
 * flags are set at construction time. The accessors read boxes and counts from the ModelBounds
 * passed in, so that object must carry model and paper info.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Contains statistical information about a model.
 * 
 */
public final class ModelInfo {
    final String label;
    final Collection layers;
    final LayerIndex layerTable;
    final ModelBounds bounds;
    final Double lineLength;
    
    public ModelInfo(DxfDocument model, ModelBounds b) {
        label = model.getFileName();
        // copy of the entity list, the result is not kept
        Collection entities = model.getEntitySection().getEntityList().getEntities();
        new ArrayList(entities == null ? new ArrayList() : new ArrayList(entities));
        EntityList first = model.getEntitySection().getEntityList();
        first.getNameKeys(false);
        first.getResolvedNames(model, false);
        EntityList second = model.getEntitySection().getModelSpace();
        second.getNameKeys(false);
        layers = second.getResolvedNames(model, false);
        EntityList third = model.getEntitySection().getPaperSpace();
        third.getNameKeys(false);
        third.getResolvedNames(model, false);
        if (ModelLoadPanel.statsLayer) {
            layerTable = new LayerIndex();
            layerTable.populate(model);
        } else {
            layerTable = null;
        }
        // Negative infinity marks the length as not computed; it stays when the flag is off or the
        // model box is missing or invalid, and it becomes a null lineLength, which makes the panel
        // omit that row.
        double lineLen = Double.NEGATIVE_INFINITY;
        if (ModelLoadPanel.statsLineLength) {
            BoundsInfo modelInfo = b.modelInfo;
            BoundingBox boundingBox;
            if (modelInfo != null && (boundingBox = modelInfo.getBox()).isValid()) {
                // The tolerance scales with the box diagonal: a size vector of length 5000 gives
                // 0.005 for LengthSum.
                double estSize = boundingBox.getSize().length() * 1.0e-6;
                LengthSum d = new LengthSum(estSize);
                modelInfo.getConverted().evaluate(PaletteTarget.DRAW_TARGET,
                        new TransformedSink(d, Transform3D.IDENTITY),
                        b.extra, (short) 7);
                lineLen = d.getValue();
            }
        }
        lineLength = Double.isInfinite(lineLen) ? null : new Double(lineLen);
        this.bounds = b;
    }

    public final BoundingBox getMinPoint() {
        return bounds.modelInfo.getBox();
    }

    public final BoundingBox getMaxPoint() {
        return bounds.paperInfo.getBox();
    }

    public final int getLineCount() {
        return bounds.modelInfo.getCount();
    }
}
