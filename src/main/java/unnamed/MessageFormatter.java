package unnamed;

import java.util.Locale;

/**
 * Formats numbers by a printf pattern (e.g. "x=%.3f / y=%.3f").
 */
public final class MessageFormatter {
    private final String pattern;

    /**
     * @throws IllegalArgumentException if the pattern does not format numbers
     */
    public MessageFormatter(String pattern) {
        this.pattern = pattern;
        String.format(Locale.ROOT, pattern, 0.0, 0.0);
    }

    public String format(Object[] args) {
        return String.format(pattern, args);
    }

    public String format(double value) {
        return String.format(pattern, value);
    }
}
