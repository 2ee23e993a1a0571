package unnamed;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * The toolbar of a view: its mouse tools as a group of toggle buttons, then its actions
 * (<code>null</code> gives a separator; a search action comes with its search field).
 */
public class ToolbarPanel extends JPanel {

    public ToolbarPanel(ToolProvider provider) {
        super(new BorderLayout());
        JToolBar bar = new JToolBar();
        bar.setFloatable(false);
        ButtonGroup group = new ButtonGroup();
        for (Iterator i = provider.getToolStates().iterator(); i.hasNext(); ) {
            AbstractButton b = new JToggleButton((Action) i.next());
            b.setHideActionText(b.getIcon() != null);
            group.add(b);
            bar.add(b);
        }
        Iterator i = provider.getToolbarItems().iterator();
        if (i.hasNext() && provider.getToolStates().size() > 0) bar.addSeparator();
        while (i.hasNext()) {
            Object item = i.next();
            if (item == null) {
                bar.addSeparator();
                continue;
            }
            if (item instanceof NavigatorAction) bar.add(((NavigatorAction) item).getSearchPanel());
            bar.add((Action) item).setHideActionText(((Action) item).getValue(Action.SMALL_ICON) != null);
        }
        add(bar, BorderLayout.CENTER);
    }
}
