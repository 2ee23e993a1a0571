package unnamed;

import java.io.PrintStream;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registry of the resource bundles that hold the texts of the application. Texts may hold the
 * positional placeholders %0, %1, ... which {@link #format} fills.
 */
public final class Messages
{
    private static final Pattern PLACEHOLDER = Pattern.compile("%(\\d)");
    private static final List<String> bases = new CopyOnWriteArrayList<String>();
    /** Held weakly: listeners drop out when they are collected (some remove themselves in finalize). */
    private static final List<WeakReference<Localized>> listeners = new CopyOnWriteArrayList<WeakReference<Localized>>();
    private static final ResourceBundle.Control NO_FALLBACK =
            ResourceBundle.Control.getNoFallbackControl(ResourceBundle.Control.FORMAT_DEFAULT);
    private static volatile Locale defaultLocale = Locale.getDefault();

    private Messages()
    {
    }

    /**
     * Registers the base name of a resource bundle. A base registered before is ignored, and so is a
     * bundle that cannot be found (its keys are then reported as missing).
     */
    public static void addAppResourceBase(String base)
    {
        if (base != null && !bases.contains(base)) {
            bases.add(base);
        }
    }

    public static String getString(String key)
    {
        return getString(key, null);
    }

    /**
     * @param locale the locale, or null for the default locale
     * @throws MissingResourceException if no registered bundle holds the key
     */
    public static String getString(String key, Locale locale)
    {
        Locale l = locale == null ? defaultLocale : locale;
        for (String base : bases) {
            ResourceBundle bundle = bundle(base, l);
            if (bundle != null && bundle.containsKey(key)) {
                return bundle.getString(key);
            }
        }
        throw new MissingResourceException("No resource for key " + key, Messages.class.getName(), key);
    }

    /**
     * Returns the text of the key with %0, %1, ... replaced by the arguments. A trailing Locale
     * argument selects the locale of the text.
     */
    public static String format(String key, Object... args)
    {
        Locale locale = null;
        if (args != null && args.length > 0 && args[args.length - 1] instanceof Locale) {
            locale = (Locale) args[args.length - 1];
            args = Arrays.copyOf(args, args.length - 1);
        }
        return fill(getString(key, locale), args);
    }

    /** Replaces the placeholders %0 to %9 of the pattern by the arguments. */
    public static String fill(String pattern, Object... args)
    {
        if (args == null || args.length == 0) {
            return pattern;
        }
        Matcher m = PLACEHOLDER.matcher(pattern);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            int i = m.group(1).charAt(0) - '0';
            m.appendReplacement(sb, Matcher.quoteReplacement(i < args.length ? String.valueOf(args[i]) : m.group()));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public static Locale getDefaultLocale()
    {
        return defaultLocale;
    }

    /** Sets the default locale and passes it on to the localization listeners. */
    public static void setDefaultLocale(Locale locale)
    {
        defaultLocale = locale;
        for (WeakReference<Localized> ref : listeners) {
            Localized l = ref.get();
            if (l == null) {
                listeners.remove(ref);
            } else {
                l.setLocale(locale);
            }
        }
    }

    public static void addLocalizationChangeListener(Localized l)
    {
        listeners.add(new WeakReference<Localized>(l));
    }

    public static void removeLocalizationChangeListener(Localized l)
    {
        listeners.removeIf(ref -> ref.get() == null || ref.get() == l);
    }

    /** Prints the texts of every registered bundle in the given locale, as key=value lines. */
    public static void dump(PrintStream out, Locale locale)
    {
        for (String base : bases) {
            out.println("# " + base + " (" + locale + ")");
            ResourceBundle bundle = bundle(base, locale);
            if (bundle == null) {
                out.println("# not found");
                continue;
            }
            for (String key : new TreeSet<String>(bundle.keySet())) {
                out.println(key + "=" + bundle.getObject(key));
            }
        }
    }

    private static ResourceBundle bundle(String base, Locale locale)
    {
        try {
            return ResourceBundle.getBundle(base, locale, NO_FALLBACK);
        } catch (MissingResourceException e) {
            return null;
        }
    }
}
