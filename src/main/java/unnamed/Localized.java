package unnamed;

import java.util.Locale;

/**
 * Something whose texts follow a locale; {@link Messages} tells its listeners of a new default locale.
 */
public interface Localized
{
    void setLocale(Locale locale);

    Locale getLocale();
}
