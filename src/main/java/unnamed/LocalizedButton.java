/*
 * Swing button whose stored text is passed to Localizer with the button's locale. It listens for
 * localization changes only while added to a displayable hierarchy, registering in addNotify and
 * unregistering in removeNotify. When its locale changes to a different value, it applies the
 * stored text again and invalidates the layout.
 */
package unnamed;

import java.awt.IllegalComponentStateException;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JButton;

public final class LocalizedButton extends JButton implements Localized
{
  private String text;

  public LocalizedButton(String text)
  {
    // The default locale is set before the first updateText so the text is applied with it.
    super.setLocale(Messages.getDefaultLocale());
    updateText(text);
  }
  public LocalizedButton(String text, Icon icon)
  {
    super.setLocale(Messages.getDefaultLocale());
    updateText(text);
    setIcon(icon);
  }

  private void updateText(String text)
  {
    this.text = text;
    Localizer.apply(this, text, getLocale());
  }

  public final void addNotify()
  {
    super.addNotify();
    Messages.addLocalizationChangeListener(this);
  }

  public final void removeNotify()
  {
    Messages.removeLocalizationChangeListener(this);
    super.removeNotify();
  }

  public final void setLocale(Locale l)
  {
    final Locale oldLocale = getLocale();
    super.setLocale(l);
    // No reapply when no locale was set before, when the locale is unchanged, or before any text
    // exists.
    if(oldLocale!=null && !oldLocale.equals(l) && text!=null)
    {
      updateText(text);
      invalidate();
    }
  }

  /**
   * Component.getLocale throws when neither this component nor a parent has a locale; here that
   * case yields null, which setLocale checks.
   */
  public final Locale getLocale()
  {
    try
    {
      return super.getLocale();
    }
    catch(IllegalComponentStateException e)
    {
      return null;
    }
  }
}
