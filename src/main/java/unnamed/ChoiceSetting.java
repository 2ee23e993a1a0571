/*
 * Keeps one value out of a fixed array selected in a combo-box model and stores it in the
 * preferences as its String.valueOf text. The editor uses its own combo box, and its choice
 * reaches the model only through apply.
 */
package unnamed;

import java.util.Locale;
import java.util.prefs.Preferences;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * A setting choosing one of fixed values (enum constants); kept in the preferences by name.
 */
public final class ChoiceSetting extends BaseSetting
{
    /** The values, with the selected one. */
    public final Choice choice;

    private final Object[] values;

    public ChoiceSetting(final String name, final String id, final Object[] values, final Object selected)
    {
        super(name, id);
        this.values = values;
        choice = new Choice(values);
        // DefaultComboBoxModel already selects the first value of a non-empty array, so a
        // different selected value fires a change while the setting is being built.
        choice.setSelectedItem(selected);
    }

    /** The values of a choice setting; selecting one fires a change of the setting. */
    public final class Choice extends DefaultComboBoxModel
    {
        Choice(final Object[] values)
        {
            super(values);
        }

        public Object getSelected()
        {
            return getSelectedItem();
        }

        public void setSelectedItem(final Object item)
        {
            final Object old = getSelectedItem();
            super.setSelectedItem(item);
            // Values are compared by identity, not equals, and no change fires when nothing was
            // selected before.
            if (old != null && old != item)
            {
                fireChange(key, old, item);
            }
        }
    }

    public void load(final Preferences p)
    {
        final String name = p.get(key, null);
        // A missing key gives null, and the selection stays as it is; a name that matches no value
        // is ignored as well.
        for (int i = 0; name != null && i < choice.getSize(); i++)
        {
            if (String.valueOf(choice.getElementAt(i)).equals(name))
            {
                choice.setSelectedItem(choice.getElementAt(i));
            }
        }
    }

    public void save(final Preferences p)
    {
        p.put(key, String.valueOf(choice.getSelected()));
    }

    public SettingEditor createEditor(final Locale locale)
    {
        return new SettingEditorBase(this, locale)
        {
            // This box has its own model over the same values, so reset can reload it from the
            // choice without touching the setting.
            private final JComboBox box = new JComboBox(values);
            {
                box.setSelectedItem(choice.getSelected());
            }

            public JComponent component()
            {
                return box;
            }

            public void apply()
            {
                choice.setSelectedItem(box.getSelectedItem());
            }

            public void reset()
            {
                box.setSelectedItem(choice.getSelected());
            }
        };
    }
}
