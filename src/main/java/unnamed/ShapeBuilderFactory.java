package unnamed;

/**
 * Creates {@link ShapeBuilder}s.
 */
public final class ShapeBuilderFactory
{
    private ShapeBuilderFactory()
    {
    }

    /**
     * An empty path with room for the given number of points.
     */
    public static ShapeBuilder create(int capacity)
    {
        return new ShapeBuilder(capacity);
    }
}
