/*
 * Formats a double or a long by a printf pattern in the locale fixed at construction, not the
 * default locale.
 */
package unnamed;

import java.util.Locale;

/** Formats numbers with a fixed locale and format pattern. */
public final class NumberFormatter {

  private final Locale locale;
  private final String pattern;

  public NumberFormatter(Locale locale, String pattern) {
    this.locale = locale;
    this.pattern = pattern;
  }

  /**
   * A pattern that does not suit a double, such as %d, throws here rather than in the constructor.
   */
  public String format(double value) {
    return String.format(locale, pattern, value);
  }

  public String format(long value) {
    return String.format(locale, pattern, value);
  }
}
