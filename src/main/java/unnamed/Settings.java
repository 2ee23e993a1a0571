package unnamed;

import de.torrino.util.debug.Debug;

import java.util.MissingResourceException;

/**
 * Settings handed to views and to loading. Views read options and the device size; loading
 * reports its messages, warnings and progress here. The reporting methods log through Debug unless
 * an implementation shows them elsewhere.
 */
public interface Settings
{
    boolean getBoolean(String key, boolean defaultValue);

    double getWidth();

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
     */
    default void setProgress(int position, int maximum)
    {
        Debug.trace("progress %0/%1", position, maximum);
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
