package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Line2D;

/**
 * Adapts an output target to a painter: every call becomes a finished shape in the target's
 * coordinates. Nothing is culled: the target takes all.
 */
public final class DrawablePainter implements EntityPainter
{
    private final Drawable drawable;

    public DrawablePainter(Drawable drawable)
    {
        this.drawable = drawable;
    }

    public void drawSegment(DxfPoint2D start, DxfPoint2D end, Transform2D xform, Color color)
    {
        DxfPoint2D a = xform.transformVertex(start), b = xform.transformVertex(end);
        drawable.drawShape(new Line2D.Double(a.x, a.y, b.x, b.y), color, false);
    }

    public void drawPolyline(DxfPoint2D[] vertices, int count, Transform2D xform, Color color, LineStyle type)
    {
        drawable.drawShape(GraphicsPainter.toPath(vertices, count, xform, type), color, false);
    }

    public void drawShape(Shape shape, Transform2D xform, Color color, boolean fill)
    {
        drawable.drawShape(xform.toAffineTransform().createTransformedShape(shape), color, fill);
    }

    public boolean isCulled(Transform2D xform, BoundingBox box)
    {
        return false;
    }
}
