package unnamed;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Maps names to lists of table entries, keeping the order in which names came in.
 */
public final class DxfMap
{
    private final Map<String, List> map = new LinkedHashMap<String, List>();

    public DxfMap()
    {
    }

    /**
     * Copies the map; the lists are copied too.
     */
    public DxfMap(DxfMap src)
    {
        for (Map.Entry<String, List> e : src.map.entrySet())
            map.put(e.getKey(), new LinkedList(e.getValue()));
    }

    /**
     * @return the list stored under the name, or null
     */
    public Object get(String name)
    {
        return map.get(name);
    }

    public void put(String name, List entries)
    {
        map.put(name, entries);
    }

    public Iterator<String> keys()
    {
        return map.keySet().iterator();
    }

    public int size()
    {
        return map.size();
    }
}
