package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;

/**
 * A painter which draws straight onto a graphics, in double precision, leaving the clipping to
 * the graphics.
 */
public final class GraphicsPainter extends Graphics2DDrawer
{
    public GraphicsPainter(Graphics2D graphics, boolean antialias)
    {
        super(graphics, QUALITY_STANDARD, antialias);
    }

    public void drawSegment(DxfPoint2D start, DxfPoint2D end, Transform2D xform, Color color)
    {
        DxfPoint2D a = xform.transformVertex(start), b = xform.transformVertex(end);
        graphics.setColor(color);
        graphics.draw(new Line2D.Double(a.x, a.y, b.x, b.y));
    }

    public void drawPolyline(DxfPoint2D[] vertices, int count, Transform2D xform, Color color, LineStyle type)
    {
        graphics.setColor(color);
        graphics.draw(toPath(vertices, count, xform, type));
    }

    public void drawShape(Shape shape, Transform2D xform, Color color, boolean fill)
    {
        Shape s = xform.toAffineTransform().createTransformedShape(shape);
        graphics.setColor(color);
        if (fill)
            graphics.fill(s);
        else
            graphics.draw(s);
    }

    /**
     * Culls against the clip of the graphics; without a clip nothing is culled.
     */
    public boolean isCulled(Transform2D xform, BoundingBox box)
    {
        Rectangle clip = graphics.getClipBounds();
        return clip != null && !ShapeBuilderFactory.intersects(clip, xform, box);
    }

    /**
     * The transformed polyline; closed (as in ClipPainter) if the style is not DRAW_OPEN and it
     * has more than two points.
     */
    static Path2D.Double toPath(DxfPoint2D[] vertices, int count, Transform2D xform, LineStyle type)
    {
        Path2D.Double path = new Path2D.Double(Path2D.WIND_NON_ZERO, count + 1);
        for (int i = 0; i < count; i++)
        {
            DxfPoint2D p = xform.transformVertex(vertices[i]);
            if (i == 0)
                path.moveTo(p.x, p.y);
            else
                path.lineTo(p.x, p.y);
        }
        if (type != LineStyle.DRAW_OPEN && count > 2)
            path.closePath();
        return path;
    }
}
