package unnamed;

/**
 * An axis-parallel box in 3D space. min and max are null while the box is empty.
 */
public class BoundingBox
{
    /**
     * The empty box.
     */
    public static final BoundingBox EMPTY = new BoundingBox();

    public Vector3D min;
    public Vector3D max;

    public BoundingBox()
    {
    }

    public BoundingBox(final BoundingBox box)
    {
        if (box.isValid())
        {
            min = new Vector3D(box.min);
            max = new Vector3D(box.max);
        }
    }

    public final boolean isValid()
    {
        return min != null && max != null;
    }

    public final Vector3D getMin()
    {
        return min;
    }

    public final Vector3D getMax()
    {
        return max;
    }

    /**
     * @return the center, or null for an empty box
     */
    public final Vector3D getCenter()
    {
        return isValid() ? new Vector3D((min.x + max.x) / 2, (min.y + max.y) / 2, (min.z + max.z) / 2) : null;
    }

    /**
     * @return the extent along the axes, or null for an empty box
     */
    public final Direction3D getSize()
    {
        return isValid() ? new Direction3D(max.x - min.x, max.y - min.y, max.z - min.z) : null;
    }

    public String toString()
    {
        return "[" + min + " - " + max + "]";
    }
}
