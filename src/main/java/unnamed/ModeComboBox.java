package unnamed;

import javax.swing.JComboBox;

/**
 * A combo box whose entries are the texts of resource keys.
 */
public class ModeComboBox extends JComboBox {
    public void addResourceItem(String key) {
        addItem(Messages.getString(key));
    }
}
