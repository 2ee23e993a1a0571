/*
 * Holds a private copy of a byte array as one DXF group value and refuses a group code whose value
 * type fails the check; getValue wraps the copy in a BinaryBuffer.
 */
package unnamed;

/**
 * EED entry containing binary data.
 */
public final class BinaryEedEntry extends DxfGroup {
    private final byte[] bytes;

    public BinaryEedEntry(short groupCode, byte[] bytes)
        throws DxfFileException
    {
        super(groupCode);
        // The copy means later changes to the caller's array never reach this entry; a null array
        // fails here with a NullPointerException.
        this.bytes = new byte[bytes.length];
        System.arraycopy(bytes, 0, this.bytes, 0, bytes.length);
        if (getGroupCodeType().getValueType() != 5) {
            throw new DxfFileException("err!GroupCode", Short.valueOf(groupCode), "BYTEARRAY");
        }
    }

    @Override
    public final Object getValue() {
        return new BinaryBuffer(bytes);
    }

    @Override
    public final DxfGroup withGroupCode(short newCode) throws DxfFileException {
        if (newCode == getGroupCode()) {
            return this;
        } else {
            // A different code builds a fresh entry, which copies the bytes again and repeats the
            // type check, so this can throw.
            return new BinaryEedEntry(newCode, bytes);
        }
    }
}
