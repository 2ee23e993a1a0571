/*
 * Holds one boolean as a DXF group value, and the constructor throws DxfFileException when the
 * group code's value type fails the check; withGroupCode returns this instance for the same code
 * or a newly checked copy.
 */
package unnamed;

/**
 * EED entry containing a boolean value.
 */
public final class BooleanEedEntry extends DxfGroup {
    private final boolean value;

    public BooleanEedEntry(short groupCode, boolean value)
        throws DxfFileException
    {
        super(groupCode);
        this.value = value;
        if (getGroupCodeType().getValueType() != 7) {
            throw new DxfFileException("err!GroupCode", Short.valueOf(groupCode), "BOOLEAN");
        }
    }

    @Override
    public final Object getValue() {
        // Returns the shared Boolean constants instead of allocating a new object.
        return value ? Boolean.TRUE : Boolean.FALSE;
    }

    @Override
    public final DxfGroup withGroupCode(short newCode) throws DxfFileException {
        if (newCode == getGroupCode()) {
            return this;
        } else {
            return new BooleanEedEntry(newCode, value);
        }
    }
}
