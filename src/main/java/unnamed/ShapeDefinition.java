package unnamed;

import java.awt.Shape;
import java.awt.geom.Area;

/**
 * The definition of a named shape: its path in its own coordinates and the transformation to
 * the coordinates of its user.
 */
public final class ShapeDefinition {
    public final String name;
    private final Shape path;
    private final Transform2D transform;
    /** The outlines of the path, made on first use. */
    OutlineCache outlineCache;

    public ShapeDefinition(final String name, final Shape path, final Transform2D transform) {
        this.name = name;
        this.path = path;
        this.transform = transform != null ? transform : Transform2D.IDENTITY;
    }

    /** @return the user's transformation followed by this definition's */
    public Transform2D applyTransform(final Transform2D user) {
        return user.concatenate(transform);
    }

    Shape getPath() {
        return path;
    }

    /**
     * @return the area the shape covers with its lines at the width, or <code>null</code> if it covers none
     */
    public Shape toShape(final LineWidth width) {
        final Area area = new Area(path);
        final Shape stroke = width != null ? width.strokeOf(path) : null;
        if (stroke != null) area.add(new Area(stroke));
        return area.isEmpty() ? null : area;
    }
}
