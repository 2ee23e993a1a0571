package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * DefaultCodeHandler.
 * Accepts a few fixed group codes and rejects all others.
 */
public class DefaultCodeHandler implements
    CodeHandler
{
    /**
     * Creates a default code handler.
     *
     * @param xrecord_object
     *          not used
     */
    public DefaultCodeHandler(boolean xrecord_object)
    {
    }

    /**
     * Codes 460 to 463 are accepted and their values dropped. Every other double code is rejected.
     */
    @Override
    public final boolean handleReal(short group_code, double value, DxfDocument document)
    {
        // Just skip group codes 460 to 463
        switch (group_code)
        {
            case 460:
                return true;
            case 461:
                return true;
            case 462:
                return true;
            case 463:
                return true;
        }
        return false;
    }

    /**
     * Short pairs and byte values are never accepted by this handler.
     */
    @Override
    public final boolean handleShort(short group_code, short value,
            DxfDocument document)
    {
        return false;
    }

    /**
     * Codes 451 to 453 are accepted and their values dropped. Every other int code is rejected.
     */
    @Override
    public final boolean handleInt(short group_code, int value, DxfDocument document)
    {
        // Just skip group codes 451 to 453
        switch (group_code)
        {
            case 451:
                return true;
            case 452:
                return true;
            case 453:
                return true;
        }
        return false;
    }

    @Override
    public final boolean handleString(short group_code, String value, DxfDocument document)
    {
        switch (group_code)
        {
            // Only code 470 is accepted as a string, and its value is dropped.
            case 470:
            return true;
        }
        return false;
    }

    @Override
    public final boolean handleBytes(short group_code, byte[] value, DxfDocument document)
    {
        return false;
    }

    public DefaultCodeHandler()
    {
    }

    /**
     * Returns the localized string for the specified key.
     * @param key
     *          the resource key
     * @param locale
     *          the locale to use
     * @return
     *          a translated string or null if the key is not found
     */
    public static String getLocalizedString(String key, Locale locale)
    {
        try
        {
            // A missing key gives null instead of a MissingResourceException.
            return Messages.getString(key, locale);
        }
        catch (MissingResourceException e)
        {
            return null;
        }
    }
}
