package unnamed;

/**
 * A 3D point header variable (groups 10, 20 and 30).
 */
public final class Point3GroupCode extends DxfGroup
{
    private final Vector3D vector;

    public Point3GroupCode(short code, Vector3D vector) throws DxfFileException
    {
        super(code);
        this.vector = new Vector3D(vector);
        checkType("POINT", GroupCodeType.DOUBLE);
    }

    /**
     * @return a copy of the point
     */
    public Vector3D getVector()
    {
        return new Vector3D(vector);
    }

    @Override
    public Object getValue()
    {
        return getVector();
    }

    @Override
    public DxfGroup withGroupCode(short newCode) throws DxfFileException
    {
        return newCode == getGroupCode() ? this : new Point3GroupCode(newCode, vector);
    }

    /**
     * Hands the coordinates as the groups code, code + 10 and code + 20.
     */
    @Override
    public boolean applyTo(DxfDocument doc, CodeHandler handler)
    {
        short code = getGroupCode();
        return handler.handleReal(code, vector.x, doc) & handler.handleReal((short) (code + 10), vector.y, doc)
              & handler.handleReal((short) (code + 20), vector.z, doc);
    }
}
