package unnamed;

import java.util.Collection;
import java.util.Iterator;

/**
 * Renderer which converts the entities of a DXF document and renders the result.
 */
public final class EntityCollectionRenderer extends RendererBase {
    private EntityRenderer renderer;

    public EntityCollectionRenderer(final DxfDocument document, final Collection visibleTypes, final boolean lineQuality, final boolean fillQuality) {
        // lineQuality becomes useLineTypes, fillQuality becomes reverseDashes, and the scale is 0.0.
        this(document, visibleTypes, lineQuality, fillQuality, 0.0);
    }

    /**
     * Converts the document and keeps the resulting model space renderer.
     *
     * @param document      DXF document to convert.
     * @param visibleTypes  entity types added to the converter, or <code>null</code>.
     * @param useLineTypes  whether the converter uses line types.
     * @param reverseDashes flag passed to the base renderer and to the style applier.
     * @param lineTypeScale not used.
     */
    private EntityCollectionRenderer(final DxfDocument document, final Collection visibleTypes, final boolean useLineTypes, final boolean reverseDashes, final double lineTypeScale) {
        super(document, reverseDashes);
        final DxfConverter converter = new DxfConverter();
        // Every element must be an EntityKind, or the cast throws.
        if (visibleTypes != null)
            for (Iterator it = visibleTypes.iterator(); it.hasNext(); ) {
                converter.setEnabled((EntityKind) it.next(), false);
            }
        // Both settings must be in place before convertModel runs, because the conversion reads
        // them.
        converter.setUseLinetypes(useLineTypes);
        converter.setStyleApplier(new StyleApplier(reverseDashes, useLineTypes));
        converter.convertModel(document);
        // Only the model space is kept, since the converter is not stored anywhere.
        renderer = converter.getModelSpace();
    }

    public final EntityRenderer getRenderer() {
        return renderer;
    }
}
