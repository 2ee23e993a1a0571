/*
 * Group carrying a final int; the constructor stores the value, then calls checkType with INT.
 */
package unnamed;

/**
 * A group with a 32-bit integer value.
 */
public final class IntGroupCode extends DxfGroup
{
    public final int value;

    public IntGroupCode(short code, int value) throws DxfFileException
    {
        super(code);
        this.value = value;
        checkType("INT", GroupCodeType.INT);
    }

    @Override
    public Object getValue()
    {
        return Integer.valueOf(value);
    }

    @Override
    public DxfGroup withGroupCode(short newCode) throws DxfFileException
    {
        // An unchanged code returns this instance; a new code builds a copy, which is checked
        // again.
        return newCode == getGroupCode() ? this : new IntGroupCode(newCode, value);
    }
}
