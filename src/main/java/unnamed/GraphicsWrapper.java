/*
 * Wraps a Graphics2DDrawer so that each drawing call runs with the drawer's antialias setting
 * applied. The setting is restored in a finally block, so it is undone even when drawing throws.
 * Culling is passed straight through without the toggle, since it draws nothing.
 */
package unnamed;

import java.awt.Color;
import java.awt.Shape;

/**
 * Passes the calls on to a graphics drawer with its antialias setting applied for each call and
 * restored after it.
 */
public final class GraphicsWrapper implements EntityPainter
{
    private final Graphics2DDrawer drawer;

    public GraphicsWrapper(Graphics2DDrawer drawer)
    {
        this.drawer = drawer;
    }

    public void drawSegment(DxfPoint2D start, DxfPoint2D end, Transform2D xform, Color color)
    {
        // Applied before the try, so the restore runs only once the apply has succeeded.
        drawer.applyAntialias();
        try
        {
            drawer.drawSegment(start, end, xform, color);
        }
        finally
        {
            drawer.restoreAntialias();
        }
    }

    public void drawPolyline(DxfPoint2D[] vertices, int count, Transform2D xform, Color color, LineStyle type)
    {
        drawer.applyAntialias();
        try
        {
            drawer.drawPolyline(vertices, count, xform, color, type);
        }
        finally
        {
            drawer.restoreAntialias();
        }
    }

    public void drawShape(Shape shape, Transform2D xform, Color color, boolean fill)
    {
        drawer.applyAntialias();
        try
        {
            drawer.drawShape(shape, xform, color, fill);
        }
        finally
        {
            drawer.restoreAntialias();
        }
    }

    public boolean isCulled(Transform2D xform, BoundingBox box)
    {
        // Only a test, so the antialias setting is left untouched.
        return drawer.isCulled(xform, box);
    }
}
