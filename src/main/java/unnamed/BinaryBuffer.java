/*
 * Wraps a byte array and shows it as uppercase hexadecimal, two digits per byte. getBytes returns
 * a copy.
 */
package unnamed;

/**
 * Binary data of a group, shown as hexadecimal text.
 */
public final class BinaryBuffer
{
    private final byte[] bytes;

    public BinaryBuffer(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public byte[] getBytes()
    {
        return bytes.clone();
    }

    public String toString()
    {
        StringBuilder sb = new StringBuilder(2 * bytes.length);
        // For byte 0xAB the masked high nibble 10 and low nibble 11 give "ab", uppercased to "AB".
        for (int i = 0; i < bytes.length; i++)
            sb.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16)).append(Character.forDigit(bytes[i] & 0xf, 16));
        return sb.toString().toUpperCase();
    }
}
