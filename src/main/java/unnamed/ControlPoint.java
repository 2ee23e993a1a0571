package unnamed;

/**
 * A control point of a spline with its weight.
 */
public final class ControlPoint
{
    public final Vector3D point;
    public final double weight;

    public ControlPoint(Vector3D point, double weight)
    {
        this.point = point;
        this.weight = weight;
    }
}
