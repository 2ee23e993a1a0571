/*
 * Holds one double as a DXF group value, and the constructor throws DxfFileException when the
 * group code's value type fails the check; withGroupCode reuses this instance for an unchanged
 * code and otherwise builds a checked copy.
 */
package unnamed;

/**
 * EED entry containing a real number.
 */
public final class RealEedEntry extends DxfGroup {
    public final double value;

    public RealEedEntry(short groupCode, double value)
        throws DxfFileException
    {
        super(groupCode);
        this.value = value;
        if (getGroupCodeType().getValueType() != 4) {
            throw new DxfFileException("err!GroupCode", Short.valueOf(groupCode), "FLOAT");
        }
    }

    @Override
    public final Object getValue() {
        // Boxes the value anew on every call.
        return new Double(value);
    }

    @Override
    public final DxfGroup withGroupCode(short newCode) throws DxfFileException {
        if (newCode == getGroupCode()) {
            return this;
        } else {
            return new RealEedEntry(newCode, value);
        }
    }
}
