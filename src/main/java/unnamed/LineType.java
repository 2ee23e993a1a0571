package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Polyline geometry: a list of points, optionally closed. Curves (arcs, ellipses, splines) are
 * handed around as such point lists.
 */
public class LineType
{
    /** The points of the line, in drawing order. */
    public final List points;
    /** Whether the last point connects back to the first. */
    public boolean closed;
    /** Set when a line type pattern was applied to the points. */
    public boolean linetyped;

    /** Segments per full turn when a bulge arc is turned into points. */
    private static final int ARC_SEGMENTS = 64;

    public LineType()
    {
        this(16);
    }

    public LineType(int capacity)
    {
        points = new ArrayList(Math.max(capacity, 2));
    }

    public final void addPoint(Vector3D p)
    {
        points.add(p);
    }

    public final void addPoint(double x, double y, double z)
    {
        points.add(new Vector3D(x, y, z));
    }

    public final void close()
    {
        closed = true;
    }

    public final int pointCount()
    {
        return points.size();
    }

    /**
     * The number of straight segments: one less than the points, or as many as the points when
     * closed.
     */
    public final int getSegments()
    {
        int n = points.size();
        return closed || n == 0 ? n : n - 1;
    }

    /**
     * Builds the path of a polyline from its vertices. A vertex's bulge (tangent of a quarter of
     * the included angle) bends the segment to the next vertex into an arc; a closed polyline also
     * bends its last segment, back to the first vertex.
     */
    public static LineType of(Transformable[] vertices, boolean closed)
    {
        LineType lt = new LineType(vertices.length + 1);
        int n = vertices.length;
        for (int i = 0; i < n; i++)
        {
            Vector3D p = vertices[i].getPoint();
            lt.addPoint(p);
            double bulge = vertices[i].getRotation();
            if (bulge != 0 && (i + 1 < n || closed && n > 1))
            {
                addArc(lt, p, vertices[(i + 1) % n].getPoint(), bulge);
            }
        }
        if (closed) lt.close();
        return lt;
    }

    /**
     * Adds the inner points of the arc from p to q with the given bulge (p and q excluded).
     */
    private static void addArc(LineType lt, Vector3D p, Vector3D q, double bulge)
    {
        double dx = q.x - p.x, dy = q.y - p.y;
        double chord = Math.sqrt(dx * dx + dy * dy);
        if (chord == 0) return;
        double theta = 4 * Math.atan(bulge);
        // Distance of the centre from the chord's middle, on the left for a positive bulge.
        double h = chord / 2 / Math.tan(theta / 2);
        double cx = (p.x + q.x) / 2 - dy / chord * h;
        double cy = (p.y + q.y) / 2 + dx / chord * h;
        double r = Math.hypot(p.x - cx, p.y - cy);
        double a0 = Math.atan2(p.y - cy, p.x - cx);
        int steps = Math.max(2, (int) Math.ceil(Math.abs(theta) * ARC_SEGMENTS / (2 * Math.PI)));
        for (int s = 1; s < steps; s++)
        {
            double a = a0 + theta * s / steps;
            double z = p.z + (q.z - p.z) * s / steps;
            lt.addPoint(cx + r * Math.cos(a), cy + r * Math.sin(a), z);
        }
    }
}
