/*
 * Hit-tests drawing calls against a rectangle: each draw method maps its geometry through the
 * given Transform2D and folds the result into the shared hit flag, which once true stays true for
 * the rest of the pass. Segments and outlines must cross the area, filled shapes must overlap it,
 * and isCulled lets the caller skip everything after a hit.
 */
package unnamed;

import java.awt.Color;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

/**
 * A painter that draws nothing but notes whether anything drawn through it touches an area:
 * lines and outlines must cross the area, filled shapes must overlap it.
 */
public final class HitTestDrawer implements EntityPainter
{
    private final Rectangle2D area;

    /**
     * Set once something touched the area.
     */
    public boolean hit;

    public HitTestDrawer(Rectangle2D area)
    {
        this.area = area;
    }

    public void drawSegment(DxfPoint2D start, DxfPoint2D end, Transform2D xform, Color color)
    {
        DxfPoint2D a = xform.transformVertex(start), b = xform.transformVertex(end);
        // The OR keeps an earlier hit; a miss never clears it.
        hit |= area.intersectsLine(a.x, a.y, b.x, b.y);
    }

    public void drawPolyline(DxfPoint2D[] vertices, int count, Transform2D xform, Color color, LineStyle type)
    {
        hitOutline(GraphicsPainter.toPath(vertices, count, xform, type));
    }

    public void drawShape(Shape shape, Transform2D xform, Color color, boolean fill)
    {
        Shape s = xform.toAffineTransform().createTransformedShape(shape);
        if (fill)
            hit |= s.intersects(area);
        else
            hitOutline(s);
    }

    /**
     * Everything is culled once a hit is found, and boxes away from the area.
     */
    public boolean isCulled(Transform2D xform, BoundingBox box)
    {
        if (hit || !box.isValid())
            return true;
        // Adding the max corner to a zero-size rectangle at the min corner gives the box's
        // rectangle.
        Rectangle2D r = new Rectangle2D.Double(box.min.x, box.min.y, 0, 0);
        r.add(box.max.x, box.max.y);
        // Transformed bounds stay axis-aligned even under rotation; the box is culled only when
        // fully separated, so touching edges are still drawn.
        Rectangle2D t = xform.toAffineTransform().createTransformedShape(r).getBounds2D();
        return t.getMaxX() < area.getMinX() || t.getMaxY() < area.getMinY() || t.getMinX() > area.getMaxX() || t.getMinY() > area.getMaxY();
    }

    private void hitOutline(Shape s)
    {
        double[] c = new double[6];
        double sx = 0, sy = 0, x = 0, y = 0;
        // Flatness 0.01 turns curves into straight segments; the loop stops at the first hit.
        for (PathIterator it = s.getPathIterator(null, 0.01); !hit && !it.isDone(); it.next())
        {
            switch (it.currentSegment(c))
            {
                case PathIterator.SEG_MOVETO:
                    sx = x = c[0];
                    sy = y = c[1];
                    hit = area.contains(x, y);
                    break;
                // Falls through to the line test with the subpath start as end point, so the
                // closing edge is tested too.
                case PathIterator.SEG_CLOSE:
                    c[0] = sx;
                    c[1] = sy;
                default:
                    hit = new Line2D.Double(x, y, c[0], c[1]).intersects(area);
                    x = c[0];
                    y = c[1];
            }
        }
    }
}
