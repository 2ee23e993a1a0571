package unnamed;

import java.awt.Shape;
import java.util.HashMap;
import java.util.Map;

/**
 * The outlines of a shape definition, one per line width, made once.
 */
final class OutlineCache {
    private final ShapeDefinition shape;
    private final Map outlines = new HashMap();

    OutlineCache(final ShapeDefinition shape) {
        this.shape = shape;
    }

    /**
     * Hands the edge of the area the shape covers at the width (the path itself if it covers
     * none) to the callback.
     */
    void draw(final LineWidth width, final OutlineDrawer callback) {
        final Double key = width != null ? width.width : 0.0;
        Shape outline = (Shape) outlines.get(key);
        if (outline == null) {
            final Shape area = shape.toShape(width);
            outline = area != null ? area : shape.getPath();
            outlines.put(key, outline);
        }
        callback.draw(outline);
    }
}
