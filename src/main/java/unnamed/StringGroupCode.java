/*
 * Holds a DXF group whose value is kept as text. The constructor checks through checkType that the
 * code's type is string, handle, long or unknown. Both getters return the same string.
 */
package unnamed;

/**
 * A group with a text value: strings, handles and 64-bit integers as decimal text.
 */
public final class StringGroupCode extends DxfGroup
{
    private final String value;

    public StringGroupCode(short code, String value) throws DxfFileException
    {
        super(code);
        this.value = value;
        checkType("STRING", GroupCodeType.STRING, GroupCodeType.HANDLE, GroupCodeType.LONG, GroupCodeType.UNKNOWN);
    }

    @Override
    public Object getValue()
    {
        return value;
    }

    @Override
    public String getStringValue()
    {
        return value;
    }

    @Override
    public DxfGroup withGroupCode(short newCode) throws DxfFileException
    {
        return newCode == getGroupCode() ? this : new StringGroupCode(newCode, value);
    }
}
