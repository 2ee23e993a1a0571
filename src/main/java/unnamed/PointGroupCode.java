/*
 * Holds a 2D point under one group code, with the code checked against the double type. Reading
 * yields a new point, and a different code yields a copy.
 */
package unnamed;

/**
 * A 2D point header variable (groups 10 and 20).
 */
public final class PointGroupCode extends DxfGroup
{
    private final double x;
    private final double y;

    public PointGroupCode(short code, double x, double y) throws DxfFileException
    {
        super(code);
        this.x = x;
        this.y = y;
        checkType("POINT", GroupCodeType.DOUBLE);
    }

    @Override
    public Object getValue()
    {
        return new DxfPoint2D(x, y);
    }

    @Override
    public DxfGroup withGroupCode(short newCode) throws DxfFileException
    {
        return newCode == getGroupCode() ? this : new PointGroupCode(newCode, x, y);
    }

    /**
     * Hands the coordinates as the groups code and code + 10.
     */
    @Override
    public boolean applyTo(DxfDocument doc, CodeHandler handler)
    {
        short code = getGroupCode();
        // The non-short-circuit & sends y to the handler even when handling x returns false.
        return handler.handleReal(code, x, doc) & handler.handleReal((short) (code + 10), y, doc);
    }
}
