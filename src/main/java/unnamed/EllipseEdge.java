package unnamed;

/**
 * Elliptic arc hatch boundary edge: centre 10/20, end of the major axis relative to the centre
 * 11/21, minor to major axis ratio 40, start and end angle 50/51 (degrees), counter-clockwise
 * flag 73.
 */
public class EllipseEdge extends HatchCurveEdge
{
    private double cx, cy, ratio = 1, start, end = 360;
    /** The major axis; an arc's is (radius, 0). */
    double ax, ay;
    private boolean ccw = true;

    public EllipseEdge()
    {
        this(3);
    }

    EllipseEdge(int type)
    {
        super(type);
    }

    @Override
    public boolean handleReal(short code, double value, DxfDocument doc)
    {
        switch (code)
        {
            case 10: cx = value; return true;
            case 20: cy = value; return true;
            case 11: ax = value; return true;
            case 21: ay = value; return true;
            case 40: ratio = value; return true;
            case 50: start = value; return true;
            case 51: end = value; return true;
        }
        return false;
    }

    @Override
    public boolean handleShort(short code, short value, DxfDocument doc)
    {
        if (code != 73) return false;
        ccw = value != 0;
        return true;
    }

    @Override
    final double[] toPoints()
    {
        return arcPoints(cx, cy, ax, ay, -ay * ratio, ax * ratio, start, end, ccw);
    }
}
