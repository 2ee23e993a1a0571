package unnamed;

import javax.swing.JToolBar;

/** An action on the view stack of a host, shown in its menu and toolbar. */
public abstract class NavigationAction extends MaskedAction {
    protected final ViewHost host;

    protected NavigationAction(final ViewHost host, final long mask, final String name) {
        super(mask, name);
        this.host = host;
    }

    /** Called when the view stack changes; <code>valid</code>: there is a view to go to. */
    public void onStateChanged(final boolean valid) {
    }

    /** Called when going back becomes possible or impossible. */
    public void onEnabledChanged(final boolean enabled) {
    }

    /** Adds this action to a toolbar. */
    public void addToToolBar(final JToolBar toolBar) {
        toolBar.add(this);
    }
}
