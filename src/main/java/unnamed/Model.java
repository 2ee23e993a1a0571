package unnamed;

import java.util.Collection;

/**
 * A loaded drawing converted for the views: its render tree, its model space and paper space
 * entities, and the paper space as a part of its own.
 */
public final class Model extends ModelBounds {
    /** The entities of the model space and of the paper space. */
    public final EntityList modelSpace, paperSpace;
    /** The render tree of the model space. */
    final EntityCollectionRenderer renderer;

    /**
     * Converts a drawing.
     *
     * @param document the drawing
     * @param excluded the entity kinds left out of the render tree
     * @param lineTypes whether line types are drawn
     * @param reverseDashes whether line patterns are drawn reversed
     */
    public Model(DxfDocument document, Collection excluded, boolean lineTypes, boolean reverseDashes) {
        super(document);
        renderer = new EntityCollectionRenderer(document, excluded, lineTypes, reverseDashes);
        modelSpace = document.getEntitySection().getModelSpace();
        paperSpace = document.getEntitySection().getPaperSpace();
        paperInfo = new BoundsInfo(this, getName(), PatternData.PAPER, true);
    }
}
