package unnamed;

/**
 * Key of a {@link StyleCache}: block name, line type name and transform.
 */
final class CacheKey {
    private final String name;
    private final String lineType;
    private final Transform2D context;
    private final int hash;

    /**
     * Public constructor.
     *
     * @param aName    name of the block.
     * @param xform    line type context, <code>null</code> stands for the CONTINUOUS line type.
     * @param aContext transform.
     */
    public CacheKey(final String aName, final LineTypeContext xform, final Transform2D aContext) {
        name = aName;
        // A null context and one whose line type is named CONTINUOUS give equal keys.
        lineType = xform != null ? xform.getLineTypeName() : "CONTINUOUS";
        context = new TransformKey(aContext);
        // The hash is computed once, and a null name or transform throws in this constructor.
        // Example: part hashes 1, 2 and 3 give (1*29+2)*29+3 = 902.
        hash = ((name.hashCode() * 29 + lineType.hashCode()) * 29 + aContext.hashCode());
    }

    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        final CacheKey cacheKey = (CacheKey) obj;

        if (!name.equals(cacheKey.name)) return false;
        if (!lineType.equals(cacheKey.lineType)) return false;
        if (!context.equals(cacheKey.context)) return false;

        return true;
    }

    @Override
    public final int hashCode() {
        return hash;
    }
}
