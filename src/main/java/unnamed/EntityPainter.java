package unnamed;

import java.awt.Color;
import java.awt.Shape;

/**
 * The painter the render nodes draw through: segments, polylines and shapes in model
 * coordinates, each with the transformation that maps them to the device.
 */
public interface EntityPainter
{
    void drawSegment(DxfPoint2D start, DxfPoint2D end, Transform2D xform, Color color);

    /**
     * Draws the first <code>count</code> vertices; a style other than {@link LineStyle#DRAW_OPEN}
     * closes the polyline.
     */
    void drawPolyline(DxfPoint2D[] vertices, int count, Transform2D xform, Color color, LineStyle type);

    void drawShape(Shape shape, Transform2D xform, Color color, boolean fill);

    /**
     * @return <code>true</code> if the box, transformed, cannot be seen, so its contents can be skipped
     */
    boolean isCulled(Transform2D xform, BoundingBox box);
}
