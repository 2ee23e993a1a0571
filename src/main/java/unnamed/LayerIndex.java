package unnamed;

import de.torrino.dxf.file.DxfEntity;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts the entities of a drawing by layer and, on each layer, by type name.
 */
public final class LayerIndex
{
    /** Layer name → EntityIndex, sorted by name. */
    private final Map layers = new TreeMap();

    /** Counts the entities of the document's ENTITIES section. */
    public void populate(final DxfDocument document)
    {
        for (Iterator it = document.getEntitySection().getEntityList().getEntities().iterator(); it.hasNext(); )
        {
            final DxfEntity entity = (DxfEntity) it.next();
            EntityIndex index = (EntityIndex) layers.get(entity.layerName);
            if (index == null)
                layers.put(entity.layerName, index = new EntityIndex());
            index.register(entity);
        }
    }

    /**
     * @return layer name → the counts on that layer (a collection of {@link NameCount}s, sorted by
     *         type name), the layers sorted by name
     */
    public Map getLayerMap()
    {
        final Map result = new TreeMap();
        for (Iterator it = layers.entrySet().iterator(); it.hasNext(); )
        {
            final Map.Entry e = (Map.Entry) it.next();
            result.put(e.getKey(), EntityIndex.collectKeys((EntityIndex) e.getValue(), true));
        }
        return result;
    }
}
