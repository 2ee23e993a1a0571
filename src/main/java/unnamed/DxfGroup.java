package unnamed;

/**
 * A group of a DXF file: a group code with its value.
 */
public abstract class DxfGroup
{
    private final short code;

    /**
     * Line (ASCII) or byte offset (binary) the group was read from, 0 if not read from a file.
     */
    int lineNumber;

    protected DxfGroup(short code)
    {
        this.code = code;
    }

    public final short getGroupCode()
    {
        return code;
    }

    public final GroupCodeType getGroupCodeType()
    {
        return GroupCodeType.forCode(code);
    }

    public abstract Object getValue();

    /**
     * Returns the same value under another group code.
     *
     * @throws DxfFileException if the new code does not take this value type
     */
    public abstract DxfGroup withGroupCode(short newCode) throws DxfFileException;

    /**
     * @throws ClassCastException if the value is not a string
     */
    public String getStringValue()
    {
        return (String) getValue();
    }

    /**
     * @throws ClassCastException if the value is not a double
     */
    public double getDoubleValue()
    {
        return ((Double) getValue()).doubleValue();
    }

    /**
     * @throws ClassCastException if the value is not a short
     */
    public short getShortValue()
    {
        return ((Short) getValue()).shortValue();
    }

    /**
     * The value as shown to the user.
     */
    public String getValueText()
    {
        return String.valueOf(getValue());
    }

    public final int getLineNumber()
    {
        return lineNumber;
    }

    /**
     * Hands the value to the handler method of its type.
     *
     * @return true if the handler consumed the group
     */
    public boolean applyTo(DxfDocument doc, CodeHandler handler)
    {
        switch (getGroupCodeType().getValueType())
        {
            case GroupCodeType.DOUBLE:
                return handler.handleReal(code, getDoubleValue(), doc);
            case GroupCodeType.SHORT:
                return handler.handleShort(code, getShortValue(), doc);
            case GroupCodeType.BOOLEAN:
                return handler.handleShort(code, (short) (Boolean.TRUE.equals(getValue()) ? 1 : 0), doc);
            case GroupCodeType.INT:
                return handler.handleInt(code, ((Integer) getValue()).intValue(), doc);
            case GroupCodeType.BINARY:
                return handler.handleBytes(code, ((BinaryBuffer) getValue()).getBytes(), doc);
            default:
                return handler.handleString(code, getStringValue(), doc);
        }
    }

    public String toString()
    {
        return code + ": " + getValueText();
    }

    /**
     * Throws unless the code takes one of the given value types.
     */
    final void checkType(String typeName, int... types) throws DxfFileException
    {
        int t = getGroupCodeType().getValueType();
        for (int i = 0; i < types.length; i++)
            if (types[i] == t)
                return;
        throw new DxfFileException("err!GroupCode", Short.valueOf(code), typeName);
    }
}
