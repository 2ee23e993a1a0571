package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of resolved layers, keyed by {@link CacheKey}, used by {@link CachedLayer}
 * so that resolving the same layer again can be avoided.
 */
final class StyleCache {
    /**
     * One map is shared by all layers resolved with this cache, and nothing here removes entries.
     */
    final Map cache = new HashMap();
}
