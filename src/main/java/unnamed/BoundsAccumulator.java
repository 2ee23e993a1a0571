package unnamed;

import java.awt.geom.Rectangle2D;

/**
 * A bounding box that grows with every point added or emitted to it.
 */
public class BoundsAccumulator extends BoundingBox implements PointSink
{
    public BoundsAccumulator()
    {
    }

    /**
     * Starts with the rectangle in the plane z = 0.
     */
    public BoundsAccumulator(final Rectangle2D r)
    {
        add(new Vector3D(r.getMinX(), r.getMinY(), 0));
        add(new Vector3D(r.getMaxX(), r.getMaxY(), 0));
    }

    public BoundsAccumulator(final BoundingBox box)
    {
        super(box);
    }

    public final void add(final Vector3D p)
    {
        if (min == null)
        {
            min = new Vector3D(p);
            max = new Vector3D(p);
            return;
        }
        min.x = Math.min(min.x, p.x);
        min.y = Math.min(min.y, p.y);
        min.z = Math.min(min.z, p.z);
        max.x = Math.max(max.x, p.x);
        max.y = Math.max(max.y, p.y);
        max.z = Math.max(max.z, p.z);
    }

    /**
     * Grows this box to include the given one; an empty box changes nothing.
     */
    public final void addBounds(final BoundingBox box)
    {
        if (box != null && box.isValid())
        {
            add(box.min);
            add(box.max);
        }
    }

    @Override
    public final void addPoint(final Vector3D p)
    {
        add(p);
    }

    @Override
    public final void lineTo(final Vector3D p)
    {
        add(p);
    }
}
