package unnamed;

import javax.swing.JLabel;

/**
 * A label showing the text of a resource key.
 */
public class ModeLabel extends JLabel {
    static {
        Messages.addAppResourceBase("de.torrino.dxf.view.swing.SwingStandardResourceBundle");
    }

    public ModeLabel(String key) {
        super(Messages.getString(key));
    }
}
