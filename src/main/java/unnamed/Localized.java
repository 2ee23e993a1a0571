package unnamed;

import java.util.Locale;

/** Something whose texts follow a locale; Messages notifies it when the default locale changes. */
public interface Localized {
  void setLocale(Locale locale);
  Locale getLocale();
}
