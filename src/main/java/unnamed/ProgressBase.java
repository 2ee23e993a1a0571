package unnamed;

/**
 * Base of the progress reporters handed to the reader as its Settings: the settings role
 * (flags, page size) comes from the default settings.
 */
public abstract class ProgressBase implements Settings
{
    private final Settings defaults = new DefaultSettings();

    protected ProgressBase()
    {
    }

    public boolean getBoolean(final String key, final boolean defaultValue)
    {
        return defaults.getBoolean(key, defaultValue);
    }

    public double getWidth()
    {
        return defaults.getWidth();
    }

    public double getHeight()
    {
        return defaults.getHeight();
    }
}
