package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A mouse tool of a view: while it is the current tool of its {@link ToolList}, the view hands it
 * the left button's events. As an action (a toolbar toggle button) it activates itself.
 * Activation and deactivation fire the property "ACTIVATION" (Boolean).
 */
public abstract class ToolState extends MaskedAction implements MouseListener, MouseMotionListener {
    /** the view this tool works on */
    protected final ViewHost host;
    /** mouse positions kept by the tools between events */
    protected int lastX, lastY, startX, startY;
    /** the radio group this tool belongs to, set by {@link ToolList#add} */
    ToolList list;
    private final String name;
    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    protected ToolState(final ViewHost host, final long mask, final String name) {
        super(mask, name);
        this.host = host;
        this.name = name;
        putValue("ACTIVE_ICON", getValue(SMALL_ICON));
        putValue("LABEL_TEXT", getValue(NAME));
    }

    /** @return the resource key of this tool */
    public String getName() {
        return name;
    }

    /**
     * Makes this tool the current one of its group, deactivating the previous one.
     * @return <code>false</code> if it already was the current one (nothing done)
     */
    public boolean activate() {
        if (list != null) {
            if (list.current == this) return false;
            final ToolState old = (ToolState) list.current;
            list.current = this;
            if (old != null) old.deactivate();
        }
        putValue(SELECTED_KEY, Boolean.TRUE);
        support.firePropertyChange("ACTIVATION", Boolean.FALSE, Boolean.TRUE);
        return true;
    }

    /** Called when another tool of the group becomes the current one. */
    public void deactivate() {
        putValue(SELECTED_KEY, Boolean.FALSE);
        support.firePropertyChange("ACTIVATION", Boolean.TRUE, Boolean.FALSE);
    }

    /** @return whether the tool stays current after one use */
    public abstract boolean isSticky();

    public void addListener(final String property, final PropertyChangeListener l) {
        support.addPropertyChangeListener(property, l);
    }

    public void removeListener(final String property, final PropertyChangeListener l) {
        support.removePropertyChangeListener(property, l);
    }

    public void actionPerformed(final ActionEvent e) {
        activate();
    }

    /* the view's dispatch; by default the plain listener methods */
    public void pressed(final MouseEvent e) { mousePressed(e); }
    public void released(final MouseEvent e) { mouseReleased(e); }
    public void dragged(final MouseEvent e) { mouseDragged(e); }
    public void moved(final MouseEvent e) { mouseMoved(e); }
    public void entered(final MouseEvent e) { mouseEntered(e); }
    public void exited() { }

    /* a tool overrides the events it uses */
    public void mouseClicked(final MouseEvent e) { }
    public void mousePressed(final MouseEvent e) { }
    public void mouseReleased(final MouseEvent e) { }
    public void mouseEntered(final MouseEvent e) { }
    public void mouseExited(final MouseEvent e) { exited(); }
    public void mouseDragged(final MouseEvent e) { }
    public void mouseMoved(final MouseEvent e) { }
}
