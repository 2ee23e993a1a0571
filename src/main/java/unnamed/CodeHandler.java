package unnamed;

/**
 * Receiver of the groups read for one object. Each method returns true when it consumed the group.
 */
public interface CodeHandler
{
    boolean handleReal(short code, double value, DxfDocument doc);

    /**
     * Receives 16-bit and 8-bit integers and booleans (as 0 or 1).
     */
    boolean handleShort(short code, short value, DxfDocument doc);

    boolean handleInt(short code, int value, DxfDocument doc);

    /**
     * Receives strings, handles (hexadecimal text) and 64-bit integers (decimal text).
     */
    boolean handleString(short code, String value, DxfDocument doc);

    boolean handleBytes(short code, byte[] value, DxfDocument doc);
}
