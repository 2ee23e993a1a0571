/*
 * Holds a DXF group whose value is a 16-bit integer; the constructor checks through checkType that
 * the group code's type is SHORT.
 */
package unnamed;

/**
 * A group with a 16-bit integer value.
 */
public final class ShortGroupCode extends DxfGroup
{
    public final short value;

    public ShortGroupCode(short code, short value) throws DxfFileException
    {
        super(code);
        this.value = value;
        checkType("SHORT", GroupCodeType.SHORT);
    }

    @Override
    public Object getValue()
    {
        return Short.valueOf(value);
    }

    @Override
    public DxfGroup withGroupCode(short newCode) throws DxfFileException
    {
        // An unchanged code returns this same instance.
        return newCode == getGroupCode() ? this : new ShortGroupCode(newCode, value);
    }
}
