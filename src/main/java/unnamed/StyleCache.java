package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache of resolved blocks, keyed by {@link CacheKey}, used by {@link CachedBlock}
 * so that resolving the same block again can be avoided.
 */
final class StyleCache {
    /**
     * One map is shared by all blocks resolved with this cache, and nothing here removes entries.
     */
    final Map cache = new HashMap();
}
