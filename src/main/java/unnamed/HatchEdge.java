package unnamed;

import java.awt.Shape;

/**
 * HatchEdge.
 */
public interface HatchEdge extends
    AttributeSource,
    CodeHandler
{
    /**
     * Returns the flags for an edge.
     *
     * @return
     *         the flags of the edge
     */
    public int getFlags();

    /**
     * Returns the shape of this edge.
     *
     * @return
     *          the shape, or null if there is none
     */
    public Shape getShape();

    /**
     * Draws the edge with the given transform. CompoundHatchBoundary calls this for each edge in
     * list order.
     */
    public void draw(PointSink g, Transform3D transform);
}
