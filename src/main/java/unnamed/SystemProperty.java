package unnamed;

/**
 * A key and its value, as {@link AppParameters#getSystemProperties()} lists them.
 */
public final class SystemProperty
{
    public final String key;
    public final String value;

    public SystemProperty(String key, String value)
    {
        this.key = key;
        this.value = value;
    }
}
