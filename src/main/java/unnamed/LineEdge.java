/*
 * Collects a straight boundary edge from real-valued group codes into a four-entry array, which
 * toPoints hands out as is.
 */
package unnamed;

/**
 * Straight hatch boundary edge: start 10/20, end 11/21.
 */
public final class LineEdge extends HatchCurveEdge
{
    /**
     * Slots are start x, start y, end x, end y; codes never read stay 0.
     */
    private final double[] points = new double[4];

    public LineEdge()
    {
        super(1);
    }

    @Override
    public boolean handleReal(short code, double value, DxfDocument doc)
    {
        switch (code)
        {
            case 10: points[0] = value; return true;
            case 20: points[1] = value; return true;
            case 11: points[2] = value; return true;
            case 21: points[3] = value; return true;
        }
        return false;
    }

    @Override
    double[] toPoints()
    {
        return points;
    }
}
