package unnamed;

import de.torrino.dxf.file.DxfBLOCK;
import de.torrino.dxf.file.DxfEntity;

/**
 * Gives the node converted from an entity the entity's style: colour, layer and line type.
 */
public final class StyleApplier {
    /** Whether the tree is drawn with dashes reversed (kept for the converters which ask). */
    final boolean reverseDashes;
    private final boolean useLineTypes;

    public StyleApplier(final boolean reverseDashes, final boolean useLineTypes) {
        this.reverseDashes = reverseDashes;
        this.useLineTypes = useLineTypes;
    }

    /**
     * Sets colour, layer and (when line types are used) line type of the entity on the node, and
     * the entity itself (what a pick of the node shows); a block definition sets none.
     */
    public void apply(final EntityRenderer node, final DxfEntity entity, final DxfDocument doc) {
        // a block's own layer, colour and line type do not reach its contents: those take the reference's
        if (node == null || entity instanceof DxfBLOCK) return;
        node.setEntity(entity);
        node.setColor(entity.getColorIndex());
        node.setLayer(entity.layerRef != null ? entity.layerRef : doc.getLayer(entity.layerName));
        if (useLineTypes) node.setLineStyle(entity.getLineType(doc));
    }

    /** The spatial twin of apply: styles a converted element like its entity. */
    public void onElement(final ConvertedElement e, final DxfEntity entity, final DxfDocument doc) {
        if (e == null) return;
        e.setColor(entity.getColorIndex());
        e.setLayer(entity.layerRef != null ? entity.layerRef : doc.getLayer(entity.layerName));
        if (useLineTypes) e.setLineStyle(entity.getLineType(doc));
    }

    /**
     * Names the view after the table entry or layout it stands for.
     */
    public void register(final ViewportLayout view, final de.torrino.dxf.file.DxfObject source) {
        view.name = source.getName();
    }
}
