/*
 * Shows the text of a resource key and reloads it in setLocale; it listens for locale changes only
 * while it is in a displayed hierarchy.
 */
package unnamed;

import java.util.Locale;

import javax.swing.JLabel;

/**
 * A label showing the text of a resource key; the text follows locale changes.
 */
public final class TitleLabel extends JLabel implements Localized
{
    private final String key;

    public TitleLabel(final String key, final int horizontalAlignment)
    {
        super(Messages.getString(key), horizontalAlignment);
        this.key = key;
    }

    /**
     * Registering here and unregistering in removeNotify keeps a removed label from being held by
     * the listener list.
     */
    public void addNotify()
    {
        super.addNotify();
        Messages.addLocalizationChangeListener(this);
    }

    public void removeNotify()
    {
        Messages.removeLocalizationChangeListener(this);
        super.removeNotify();
    }

    public void setLocale(final Locale locale)
    {
        super.setLocale(locale);
        setText(Messages.getString(key, locale));
    }
}
