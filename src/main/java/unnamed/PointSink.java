package unnamed;

/**
 * Sink for the points an entity emits: single points and polylines.
 */
public interface PointSink
{
    /**
     * Adds a single point, which also starts a new polyline.
     */
    void addPoint(Vector3D p);

    /**
     * Adds a segment from the last point to the given one.
     */
    void lineTo(Vector3D p);
}
