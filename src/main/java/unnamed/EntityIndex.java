package unnamed;

import de.torrino.dxf.file.DxfEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Counts entities by type name.
 */
public final class EntityIndex
{
    /**
     * Type name → NameCount, sorted by name.
     */
    public final Map counts = new TreeMap();

    public void register(DxfEntity entity)
    {
        String name = entity.getDxfName();
        NameCount c = (NameCount) counts.get(name);
        if (c == null)
            counts.put(name, c = new NameCount(name));
        c.count++;
    }

    public Iterator keyIterator()
    {
        return counts.keySet().iterator();
    }

    /**
     * Returns the type names of the index, or with counts the NameCount entries.
     */
    public static Collection collectKeys(EntityIndex index, boolean withCounts)
    {
        return new ArrayList(withCounts ? index.counts.values() : index.counts.keySet());
    }
}
