package unnamed;

import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Exception whose message is the text of a resource key, filled with parameters through
 * {@link Messages#format}.
 */
public class BaseException extends Exception
{
    private final String key;
    private final Object[] params;

    public BaseException(String key)
    {
        this(null, key, new Object[0]);
    }

    public BaseException(String key, Object... params)
    {
        this(null, key, params);
    }

    public BaseException(Throwable cause, String key)
    {
        this(cause, key, new Object[0]);
    }

    public BaseException(Throwable cause, String key, Object... params)
    {
        super(key, cause);
        this.key = key;
        this.params = params == null ? new Object[0] : params;
    }

    /** Returns the message in the given locale; the key and parameters when the key has no text. */
    public String localizedMessage(Locale locale)
    {
        Object[] args = Arrays.copyOf(params, params.length + 1);
        args[params.length] = locale == null ? Messages.getDefaultLocale() : locale;
        try {
            return Messages.format(key, args);
        } catch (MissingResourceException e) {
            return key + (params.length == 0 ? "" : " " + Arrays.toString(params));
        }
    }

    @Override
    public String getMessage()
    {
        return localizedMessage(null);
    }
}
