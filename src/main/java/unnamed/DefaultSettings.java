package unnamed;

/**
 * Settings without options, whose messages go to the debug log.
 */
public class DefaultSettings extends SettingsMap
{
    public DefaultSettings()
    {
    }
}
