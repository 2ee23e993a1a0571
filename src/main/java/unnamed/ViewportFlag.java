package unnamed;

/**
 * One bit of the VIEWPORT status flags (group 90), with the key of its description.
 */
public final class ViewportFlag
{
    public final int bitIndex;
    public final String msgKey;

    public ViewportFlag(int bitIndex, String msgKey)
    {
        this.bitIndex = bitIndex;
        this.msgKey = msgKey;
    }

    public boolean isSet(int flags)
    {
        return (flags & (1 << bitIndex)) != 0;
    }
}
