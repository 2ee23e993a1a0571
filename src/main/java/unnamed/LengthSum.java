package unnamed;

/**
 * A point sink that adds up the lengths of the polylines it gets; segments shorter than the
 * precision it is made with are left out as noise.
 */
public final class LengthSum implements PointSink
{
    private final double precision;
    private double value;
    private Vector3D last;

    public LengthSum(final double precision)
    {
        this.precision = precision;
    }

    public void addPoint(final Vector3D p)
    {
        last = p;
    }

    public void lineTo(final Vector3D p)
    {
        if (last != null)
        {
            final double dx = p.x - last.x, dy = p.y - last.y, dz = p.z - last.z;
            final double d = Math.sqrt(dx * dx + dy * dy + dz * dz);
            if (d >= precision)
                value += d;
        }
        last = p;
    }

    /** @return the length added up */
    public double getValue()
    {
        return value;
    }
}
