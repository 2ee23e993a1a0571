/*
 * Collects the group values of a hatch boundary's spline edge as the reader hands them over, then
 * turns them into a flat array of x,y pairs. Control points are evaluated with their knots and
 * weights as a spline of the read degree. Without control points, the fit points are returned as
 * read. Each handler returns true for a code it takes and false for any other code.
 */
package unnamed;

import de.torrino.dxf.file.DxfSPLINE;

import java.util.ArrayList;
import java.util.List;

/**
 * Spline hatch boundary edge: degree 94, rational 73, periodic 74, knot and control point counts
 * 95/96, knots 40, control points 10/20, weights 42; from the 2010 format on also fit data (97
 * count, 11/21 points, 12/22 and 13/23 tangents).
 */
public final class SplineEdge extends HatchCurveEdge
{
    private int degree = 3;
    private final List knots = new ArrayList();
    private final List controlPoints = new ArrayList();
    private final List weights = new ArrayList();
    private final List fitPoints = new ArrayList();
    /** Fit point count, -1 until read. */
    private int fitCount = -1;

    public SplineEdge()
    {
        super(4);
    }

    @Override
    public boolean handleInt(short code, int value, DxfDocument doc)
    {
        switch (code)
        {
            case 94:
                degree = value;
                return true;
            case 95:
            case 96:
                return true;	// counts: the values are counted as read
            case 97:
                // Before the 2010 format the boundary's source object count follows the edges.
                if (fitCount >= 0 || doc == null || doc.getAcadVersion().compareTo(AcadVersion.V2007) <= 0) return false;
                fitCount = value;
                return true;
        }
        return false;
    }

    @Override
    public boolean handleShort(short code, short value, DxfDocument doc)
    {
        return code == 73 || code == 74;	// rational and periodic: told by the weights and knots
    }

    @Override
    public boolean handleReal(short code, double value, DxfDocument doc)
    {
        switch (code)
        {
            case 40:
                knots.add(Double.valueOf(value));
                return true;
            case 42:
                weights.add(Double.valueOf(value));
                return true;
            case 10:
                controlPoints.add(new Vector3D(value, 0, 0));
                return true;
            case 20:
                // A 20 sets the y of the point that the last 10 started, and is refused while no
                // point exists yet; 21 does the same for fit points.
                return setY(controlPoints, value);
            case 11:
                fitPoints.add(new Vector3D(value, 0, 0));
                return true;
            case 21:
                return setY(fitPoints, value);
            case 12: case 22: case 13: case 23:
                // Tangents are accepted but not stored, and only once a fit count has been read.
                return fitCount >= 0;
        }
        return false;
    }

    private static boolean setY(List points, double y)
    {
        if (points.isEmpty()) return false;
        ((Vector3D) points.get(points.size() - 1)).y = y;
        return true;
    }

    @Override
    double[] toPoints()
    {
        // Control points are used whenever any were read, even if fit points exist too.
        List l = controlPoints.isEmpty() ? fitPoints : controlPoints;
        Vector3D[] pts = (Vector3D[]) l.toArray(new Vector3D[l.size()]);
        if (l == controlPoints)
        {
            double[] k = new double[knots.size()];
            for (int i = 0; i < k.length; i++) k[i] = ((Double) knots.get(i)).doubleValue();
            pts = DxfSPLINE.evaluate(degree, pts, weights, k);
        }
        // Only x and y are kept: for example, points (1,2,0) and (3,4,0) become {1, 2, 3, 4}.
        double[] p = new double[2 * pts.length];
        for (int i = 0; i < pts.length; i++)
        {
            p[2 * i] = pts[i].x;
            p[2 * i + 1] = pts[i].y;
        }
        return p;
    }
}
