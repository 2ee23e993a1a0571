package unnamed;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.util.Collection;

import de.torrino.dxf.file.DxfObject;

/**
 * Base of the edges of a compound hatch boundary: the curve as points in object coordinates, from
 * the edge's start to its end. Each edge takes the group codes of its type and refuses the others
 * (DxfObject's handlers refuse all).
 */
abstract class HatchCurveEdge extends DxfObject implements HatchEdge
{
    /** Segments per full turn of arcs and ellipses. */
    static final int ARC_SEGMENTS = 64;

    /** Edge type (72): 1 line, 2 circular arc, 3 elliptic arc, 4 spline. */
    private final int type;

    HatchCurveEdge(int type)
    {
        this.type = type;
    }

    /**
     * The edge as x, y pairs.
     */
    abstract double[] toPoints();

    public final int getFlags()
    {
        return type;
    }

    public final Shape getShape()
    {
        double[] p = toPoints();
        if (p.length < 4) return null;
        Path2D.Double path = new Path2D.Double();
        path.moveTo(p[0], p[1]);
        for (int i = 2; i + 1 < p.length; i += 2) path.lineTo(p[i], p[i + 1]);
        return path;
    }

    public final void draw(PointSink g, Transform3D transform)
    {
        double[] p = toPoints();
        for (int i = 0; i + 1 < p.length; i += 2)
        {
            Vector3D v = transform.transformPoint(new Vector3D(p[i], p[i + 1], 0));
            if (i == 0) g.addPoint(v);
            else g.lineTo(v);
        }
    }

    /**
     * Points of an arc of the unit circle mapped by centre, major axis (ax, ay) and minor axis
     * (bx, by), from the start to the end angle (degrees); clockwise arcs have their angles
     * mirrored, as the file gives them.
     */
    static double[] arcPoints(double cx, double cy, double ax, double ay, double bx, double by,
                              double start, double end, boolean ccw)
    {
        if (!ccw)
        {
            start = -start;
            end = -end;
        }
        double sweep = ccw ? end - start : start - end;
        while (sweep <= 0) sweep += 360;
        if (sweep > 360) sweep = 360;
        int steps = Math.max(2, (int) Math.ceil(sweep * ARC_SEGMENTS / 360));
        double[] p = new double[2 * (steps + 1)];
        for (int i = 0; i <= steps; i++)
        {
            double a = Math.toRadians(start + (ccw ? sweep : -sweep) * i / steps);
            double cos = Math.cos(a), sin = Math.sin(a);
            p[2 * i] = cx + cos * ax + sin * bx;
            p[2 * i + 1] = cy + cos * ay + sin * by;
        }
        return p;
    }

    public void addAttributes(DxfDocument doc, Collection rows)
    {
        rows.add(InfoEntry.create("infHATCHedgeType", Messages.getString("valHATCHedge" + type), 72));
    }
}
