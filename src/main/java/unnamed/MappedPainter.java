/*
 * Wraps another painter and joins one fixed mapping, taken from a ReduceMapper at construction, to
 * the transformation of every drawing and culling call. Each call then reaches the inner painter
 * with that combined transformation.
 */
package unnamed;

import java.awt.Color;
import java.awt.Shape;

/**
 * A painter that maps everything drawn through it by the transformation of a mapper (e.g. the
 * view transformation) before passing it on.
 */
public final class MappedPainter implements EntityPainter
{
    private final EntityPainter painter;
    private final Transform2D mapping;

    public MappedPainter(EntityPainter painter, ReduceMapper mapper)
    {
        this.painter = painter;
        this.mapping = mapper.getTransform();
    }

    public void drawSegment(DxfPoint2D start, DxfPoint2D end, Transform2D xform, Color color)
    {
        // A new combined transformation is built on every call; Transform2D.concatenate decides
        // which of the two applies first.
        painter.drawSegment(start, end, mapping.concatenate(xform), color);
    }

    public void drawPolyline(DxfPoint2D[] vertices, int count, Transform2D xform, Color color, LineStyle type)
    {
        painter.drawPolyline(vertices, count, mapping.concatenate(xform), color, type);
    }

    public void drawShape(Shape shape, Transform2D xform, Color color, boolean fill)
    {
        painter.drawShape(shape, mapping.concatenate(xform), color, fill);
    }

    public boolean isCulled(Transform2D xform, BoundingBox box)
    {
        // Culling is decided on the same combined transformation the drawing calls use.
        return painter.isCulled(mapping.concatenate(xform), box);
    }
}
