package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Evaluates a (rational) B-spline of a given degree from its control points and knot vector.
 */
public final class SplineBuilder
{
    /** Deepest halving of a step in {@link #evaluate(int, double)}. */
    private static final int MAX_DEPTH = 10;

    private final int degree;
    private final List points = new ArrayList();
    private double[] knots;

    public SplineBuilder(int degree)
    {
        this.degree = degree;
    }

    public void add(ControlPoint p)
    {
        points.add(p);
    }

    public void setKnots(double[] knots)
    {
        this.knots = knots;
    }

    /**
     * Points along the curve: each non-empty knot span is cut into the given number of steps, and
     * a step is halved while its middle lies farther than precision from the chord.
     *
     * @return the points, or null if the knots do not fit the control points and degree
     */
    public Vector3D[] evaluate(int segments, double precision)
    {
        int n = points.size(), p = degree;
        if (p < 1 || n <= p || knots == null || knots.length != n + p + 1) return null;
        List out = new ArrayList();
        for (int i = p; i < n; i++)
        {
            double k0 = knots[i], k1 = knots[i + 1];
            if (!(k1 > k0)) continue;
            Vector3D prev = point(i, k0);
            if (out.isEmpty()) out.add(prev);
            for (int s = 1; s <= segments; s++)
            {
                double u0 = k0 + (k1 - k0) * (s - 1) / segments, u1 = k0 + (k1 - k0) * s / segments;
                Vector3D next = point(i, u1);
                refine(out, i, u0, prev, u1, next, precision, 0);
                out.add(next);
                prev = next;
            }
        }
        return out.isEmpty() ? null : (Vector3D[]) out.toArray(new Vector3D[out.size()]);
    }

    private void refine(List out, int span, double u0, Vector3D p0, double u1, Vector3D p1, double precision, int depth)
    {
        double um = (u0 + u1) / 2;
        Vector3D pm = point(span, um);
        if (depth >= MAX_DEPTH || distance(pm, p0, p1) <= precision) return;
        refine(out, span, u0, p0, um, pm, precision, depth + 1);
        out.add(pm);
        refine(out, span, um, pm, u1, p1, precision, depth + 1);
    }

    /** Distance of p from the segment a-b. */
    private static double distance(Vector3D p, Vector3D a, Vector3D b)
    {
        Direction3D ab = b.sumAsVector(a), ap = p.sumAsVector(a);
        double len2 = ab.dot(ab);
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, ap.dot(ab) / len2));
        return ap.sumAsVector(new Vector3D(ab.x * t, ab.y * t, ab.z * t)).length();
    }

    /** De Boor's algorithm in homogeneous coordinates for parameter u in knot span i. */
    private Vector3D point(int i, double u)
    {
        int p = degree;
        double[][] d = new double[p + 1][4];
        for (int j = 0; j <= p; j++)
        {
            ControlPoint cp = (ControlPoint) points.get(i - p + j);
            double w = cp.weight;
            d[j][0] = cp.point.x * w;
            d[j][1] = cp.point.y * w;
            d[j][2] = cp.point.z * w;
            d[j][3] = w;
        }
        for (int r = 1; r <= p; r++)
        {
            for (int j = p; j >= r; j--)
            {
                double lo = knots[i - p + j], hi = knots[i + 1 + j - r];
                double a = hi == lo ? 0 : (u - lo) / (hi - lo);
                for (int c = 0; c < 4; c++) d[j][c] = (1 - a) * d[j - 1][c] + a * d[j][c];
            }
        }
        double w = d[p][3] != 0 ? d[p][3] : 1;
        return new Vector3D(d[p][0] / w, d[p][1] / w, d[p][2] / w);
    }
}
