package unnamed;

/**
 * Circular arc hatch boundary edge: centre 10/20, radius 40, start and end angle 50/51 (degrees),
 * counter-clockwise flag 73.
 */
public final class ArcEdge extends HatchCurveEdge
{
    private double cx, cy, radius, start, end = 360;
    private boolean ccw = true;

    public ArcEdge()
    {
        super(2);
    }

    @Override
    public boolean handleReal(short code, double value, DxfDocument doc)
    {
        switch (code)
        {
            case 10: cx = value; return true;
            case 20: cy = value; return true;
            case 40: radius = value; return true;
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
    double[] toPoints()
    {
        return arcPoints(cx, cy, radius, 0, 0, radius, start, end, ccw);
    }
}
