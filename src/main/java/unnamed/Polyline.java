package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Polyline geometry: a list of points, optionally closed. Curves (arcs, ellipses, splines) are
 * handed around as such point lists.
 */
public class Polyline
{
    /** The points of the line, in drawing order. */
    public final List points;
    /** Whether the last point connects back to the first. */
    public boolean closed;
    /** Set when a line type pattern was applied to the points. */
    public boolean linetyped;

    /** Segments per full turn when a bulge arc is turned into points. */
    private static final int ARC_SEGMENTS = 64;

    public Polyline()
    {
        this(16);
    }

    public Polyline(int capacity)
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
    public static Polyline of(Transformable[] vertices, boolean closed)
    {
        Polyline lt = new Polyline(vertices.length + 1);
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
    private static void addArc(Polyline lt, Vector3D p, Vector3D q, double bulge)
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

    /**
     * Replaces the points by the dashes of the context's line type pattern, two points a dash
     * (equal points a dot), and sets {@link #linetyped}. The pattern lengths are world lengths:
     * the mapper's scale turns them into lengths of these points. A solid context, or more than
     * 100000 pattern repeats, leaves the line solid.
     *
     * @param restart start the pattern anew at each point
     */
    public final void setPattern(LineTypeContext context, ReduceMapper mapper, boolean restart)
    {
        if (context == null || !context.isPatterned() || points.size() < 2)
            return;
        double[] pattern = context.getStyle().getPattern();
        double scale = context.getScale() / mapper.getScale();
        double repeat = context.getStyle().getLength() * scale;
        List src = new ArrayList(points);
        if (closed)
            src.add(src.get(0));
        double length = 0;
        for (int i = 1; i < src.size(); i++)
            length += distance((Vector3D)src.get(i - 1), (Vector3D)src.get(i));
        if (!(repeat > 0) || length / repeat > 100000)
            return;
        List dashes = new ArrayList();
        int k = 0;
        double left = Math.abs(pattern[0]) * scale;
        Vector3D dashStart = (Vector3D)src.get(0);
        for (int i = 1; i < src.size(); i++)
        {
            Vector3D a = (Vector3D)src.get(i - 1), b = (Vector3D)src.get(i);
            if (i > 1)
            {
                // a dash ends at each corner and goes on from there
                if (pattern[k] >= 0 && distance(dashStart, a) > 0)
                {
                    dashes.add(dashStart);
                    dashes.add(a);
                }
                dashStart = a;
                if (restart)
                {
                    k = 0;
                    left = Math.abs(pattern[0]) * scale;
                }
            }
            double len = distance(a, b), pos = 0;
            while (len - pos >= left)
            {
                pos += left;
                double t = len > 0 ? pos / len : 0;
                Vector3D p = new Vector3D(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t, a.z + (b.z - a.z) * t);
                if (pattern[k] >= 0)
                {
                    dashes.add(dashStart);
                    dashes.add(p);
                }
                k = (k + 1) % pattern.length;
                left = Math.abs(pattern[k]) * scale;
                dashStart = p;
            }
            left -= len - pos;
        }
        // the dash under way at the end, unless it has only just begun
        if (pattern[k] >= 0 && distance(dashStart, (Vector3D)src.get(src.size() - 1)) > 0)
        {
            dashes.add(dashStart);
            dashes.add(src.get(src.size() - 1));
        }
        points.clear();
        points.addAll(dashes);
        closed = false;
        linetyped = true;
    }

    private static double distance(Vector3D a, Vector3D b)
    {
        return Math.sqrt((b.x - a.x) * (b.x - a.x) + (b.y - a.y) * (b.y - a.y) + (b.z - a.z) * (b.z - a.z));
    }
}
