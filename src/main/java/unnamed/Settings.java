package unnamed;

import de.torrino.util.debug.Debug;

import java.util.MissingResourceException;

/**
 * Settings handed to views and to loading. Views read options and the device size (SettingsMap);
 * loading reports its messages, warnings and progress here, which are logged through Debug unless
 * an implementation (a progress display) shows them elsewhere.
 */
public interface Settings
{
    /**
     * Returns an option, or the default where it is not set.
     */
    boolean getBoolean(String key, boolean defaultValue);

    /**
     * The device width.
     */
    double getWidth();

    /**
     * The device height.
     */
    double getHeight();

    /**
     * Reports a message given by a bundle key and its %0... arguments.
     */
    default void logFormatted(String key, Object... args)
    {
        Debug.message(text(key, args));
    }

    /**
     * Reports a warning given by a bundle key and its %0... arguments.
     */
    default void warnFormatted(String key, Object... args)
    {
        Debug.warn(text(key, args));
    }

    /**
     * Reports the progress of a load.
     *
     * @param fraction the part done, 0 to 1
     */
    default void setProgress(double fraction)
    {
        Debug.trace("progress %0", fraction);
    }

    /**
     * Reports the progress of a load as a position out of a maximum.
     */
    default void setProgress(int position, int maximum)
    {
        setProgress(maximum > 0 ? (double) position / maximum : 0.0);
    }

    /**
     * The text of a key with its arguments, or the key and arguments if no bundle has the key.
     */
    static String text(String key, Object... args)
    {
        try
        {
            return Messages.format(key, args);
        }
        catch (MissingResourceException e)
        {
            return key + java.util.Arrays.toString(args);
        }
    }
}
