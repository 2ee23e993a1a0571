package unnamed;

import java.util.Collection;

/**
 * A controller that offers mouse tools and actions for a toolbar and a menu.
 */
public interface ToolProvider {
    /** The mouse tools (ToolState), shown as a radio group. */
    Collection getToolStates();
    /** The toolbar actions; <code>null</code> stands for a separator. */
    Collection getToolbarItems();
    /** The menu actions. */
    Collection getMenuItems();
}
