package unnamed;

import de.torrino.dxf.file.DxfLAYER;

/**
 * Group node representing a named block. Its resolved forms are cached in a {@link StyleCache},
 * keyed by block name, line type and transform, so that equal requests share one result.
 */
public final class CachedBlock extends GroupNode {
    final String blockName;

    /**
     * Public constructor.
     *
     * @param aName     block name.
     * @param transform transformation of this group.
     * @param count     count of children of this node.
     */
    public CachedBlock(final String aName, final Transform2D transform, final int count) {
        super(transform, count);
        blockName = aName;
    }

    /**
     * Resolves this block, reusing a result from the cache if there is one.
     *
     * @param transform          transformation.
     * @param context            line type context.
     * @param styleCacheFacility cache of resolved blocks.
     * @return the resolved block.
     */
    @Override
    public final EntityRenderer resolve(final Transform2D transform, final LineTypeContext context, final StyleCache styleCacheFacility) {
        // The key holds the block name, the context's line type name and the transform. Equal
        // requests therefore hit the same entry, whichever block node made them.
        final CacheKey newKey = new CacheKey(blockName, context, transform);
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
     * Resolves this block without what is smaller than minSize, reusing a result from the cache if
     * the cache contains the key.
     *
     * @param transform  transformation.
     * @param context    line type context.
     * @param styleCache cache of resolved blocks.
     * @param minSize    size below which the result is dropped.
     * @return the resolved block.
     */
    @Override
    public final EntityRenderer resolveScaled(final Transform2D transform, final LineTypeContext context, final StyleCache styleCache, final double minSize) {
        final CacheKey newKey = new CacheKey(blockName, context, transform);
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
     * Creates a new block with the same name and transform which contains the first
     * <code>count</code> children of this block, followed by this block itself.
     *
     * @param count number of children to copy.
     * @return the new block.
     */
    @Override
    protected final GroupNode copyChildren(final int count) {
        // The copy keeps this name and transform and is sized by getChildCount(). Children 0 to count-1
        // must exist, and a count of zero or less copies none.
        final GroupNode temporary = new CachedBlock(blockName, getTransform(), getChildCount());

        // include the first count children.
        if (count > 0) for (int j = 0; j < count; ++j) temporary.add(getChild(j));

        // the copy also contains this block itself.
        temporary.add(this);
        // This block is added after the copied children, so the copy holds count + 1 children and
        // refers to this block itself.
        return temporary;
    }
}
