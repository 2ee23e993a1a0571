package unnamed;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * Tabs whose titles are the texts of resource keys.
 */
public final class NamedPanel extends JTabbedPane
{
    public void addNamedTab(final String key, final Component component)
    {
        addTab(Messages.getString(key), component);
    }
}
