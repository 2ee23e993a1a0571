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

    /**
     * A path holding the shape mapped by the transformation.
     */
    public static ShapeBuilder create(java.awt.Shape shape, Transform2D xform)
    {
        ShapeBuilder builder = new ShapeBuilder(16);
        builder.append(shape.getPathIterator(xform.toAffineTransform()), false);
        return builder;
    }

    /**
     * @return whether the box, transformed, meets the rectangle (an invalid box meets nothing)
     */
    public static boolean intersects(java.awt.Rectangle rect, Transform2D xform, BoundingBox box)
    {
        if (!box.isValid())
            return false;
        java.awt.geom.Rectangle2D r = new java.awt.geom.Rectangle2D.Double(box.min.x, box.min.y, 0, 0);
        r.add(box.max.x, box.max.y);
        java.awt.geom.Rectangle2D t = xform.toAffineTransform().createTransformedShape(r).getBounds2D();
        return t.getMaxX() >= rect.x && t.getMaxY() >= rect.y && t.getMinX() <= rect.getMaxX() && t.getMinY() <= rect.getMaxY();
    }
}
