package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * Group node representing a named layer. Its resolved forms are cached in a {@link StyleCache},
 * keyed by layer name, line type and transform, so that equal requests share one result.
 */
public final class CachedLayer extends GroupNode {
    final String layerName;

    /**
     * Public constructor.
     *
     * @param aName     layer name.
     * @param transform transformation of this group.
     * @param count     count of children of this node.
     */
    public CachedLayer(final String aName, final Transform2D transform, final int count) {
        super(transform, count);
        layerName = aName;
    }

    /**
     * Resolves this layer, reusing a result from the cache if there is one.
     *
     * @param transform          transformation.
     * @param context            line type context.
     * @param styleCacheFacility cache of resolved layers.
     * @return the resolved layer.
     */
    @Override
    public final EntityRenderer resolve(final Transform2D transform, final LineTypeContext context, final StyleCache styleCacheFacility) {
        // The key holds the layer name, the context's line type name and the transform. Equal
        // requests therefore hit the same entry, whichever layer node made them.
        final CacheKey newKey = new CacheKey(layerName, context, transform);
        // A stored null cannot be told from a missing entry here, so a null result is resolved
        // again on every call.
        EntityRenderer resolution = (EntityRenderer) styleCacheFacility.cache.get(newKey);
        if (resolution == null) {
            resolution = super.resolve(transform, context, styleCacheFacility);
            styleCacheFacility.cache.put(newKey, resolution);
        }
        return resolution;
    }

    /**
     * Resolves this layer without what is smaller than minSize, reusing a result from the cache if
     * the cache contains the key.
     *
     * @param transform  transformation.
     * @param context    line type context.
     * @param styleCache cache of resolved layers.
     * @param minSize    size below which the result is dropped.
     * @return the resolved layer.
     */
    @Override
    public final EntityRenderer resolveScaled(final Transform2D transform, final LineTypeContext context, final StyleCache styleCache, final double minSize) {
        final CacheKey newKey = new CacheKey(layerName, context, transform);
        EntityRenderer resolution;
        // Unlike resolve, containsKey lets a stored null be returned as it is. The size is not
        // part of the key, so an entry stored by resolve, or with another size, is reused here
        // too.
        if (styleCache.cache.containsKey(newKey)) resolution = (EntityRenderer) styleCache.cache.get(newKey);
        else {
            resolution = super.resolveScaled(transform, context, styleCache, minSize);
            styleCache.cache.put(newKey, resolution);
        }
        return resolution;
    }

    /**
     * Returns the given layer unchanged.
     *
     * @param layerContext layer context.
     * @return <code>layerContext</code>.
     */
    @Override
    public final DxfLAYER resolveLayer(final DxfLAYER layerContext) {
        return layerContext;
    }

    /**
     * Creates a new layer with the same name and transform which contains the first
     * <code>count</code> children of this layer, followed by this layer itself.
     *
     * @param count number of children to copy.
     * @return the new layer.
     */
    @Override
    protected final GroupNode copyChildren(final int count) {
        final int index = getChildCount();
        // The copy keeps this name and transform and is sized by getChildCount(). Children 0 to count-1
        // must exist, and a count of zero or less copies none.
        final GroupNode temporary = new CachedLayer(layerName, getTransform(), index);

        // include the first count children.
        if (count > 0) for (int j = 0; j < count; ++j) temporary.add(getChild(j));

        // the copy also contains this layer itself.
        temporary.add((RenderNode) this);
        // This layer is added after the copied children, so the copy holds count + 1 children and
        // refers to this layer itself.
        return temporary;
    }
}
