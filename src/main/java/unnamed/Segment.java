package unnamed;

/**
 * A key and its value, as {@link AppParameters#getSystemProperties()} lists them.
 */
public final class Segment
{
    public final String key;
    public final String value;

    public Segment(String key, String value)
    {
        this.key = key;
        this.value = value;
    }
}
