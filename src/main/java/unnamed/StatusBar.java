package unnamed;

import java.awt.BorderLayout;
import java.util.MissingResourceException;

import javax.swing.JLabel;

/**
 * The status line of a view: the text of the status key its host shows.
 */
public class StatusBar extends BasePanel {
    static {
        Messages.addAppResourceBase("de.torrino.dxf.view.swing.SwingStandardResourceBundle");
    }

    private final JLabel label = new JLabel(" ");

    public StatusBar(ViewHost host) {
        super(new BorderLayout());
        label.setFont(font);
        add(label, BorderLayout.CENTER);
        if (host instanceof ProjectionManipulator)
            ((ProjectionManipulator) host).getPropertySource().addPropertyChangeListener("status", e -> show((String) e.getNewValue()));
    }

    /** Shows the text of a key (the key itself when no bundle has it). */
    public final void show(String key) {
        String text = key == null ? " " : key;
        try {
            if (key != null) text = Messages.getString(key);
        } catch (MissingResourceException e) {
            // a tool's name without a status text shows as it is
        }
        label.setText(text);
    }

    public final String getText() {
        return label.getText();
    }
}
