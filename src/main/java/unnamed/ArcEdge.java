package unnamed;

/**
 * Circular arc hatch boundary edge: centre 10/20, radius 40, start and end angle 50/51 (degrees),
 * counter-clockwise flag 73. An elliptic edge whose major axis is (radius, 0) and ratio 1.
 */
public final class ArcEdge extends EllipseEdge
{
    public ArcEdge()
    {
        super(2);
    }

    @Override
    public boolean handleReal(short code, double value, DxfDocument doc)
    {
        if (code != 40) return super.handleReal(code, value, doc);
        ax = value;
        return true;
    }
}
