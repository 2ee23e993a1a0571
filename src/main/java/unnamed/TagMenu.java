package unnamed;

import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.JMenu;

/**
 * A menu named by a resource key: its text is the key's text (the key itself when the bundles lack it), following
 * changes of the default locale.
 */
public final class TagMenu extends JMenu implements Localized {

    private final String tag;

    public TagMenu(String tag) {
        this.tag = tag;
        setLocale(Messages.getDefaultLocale());
        Localizer.follow(this);
    }

    @Override
    public void setLocale(Locale l) {
        super.setLocale(l);
        try {
            setText(Messages.getString(tag, l));
        } catch (MissingResourceException e) {
            setText(tag);
        }
    }
}
