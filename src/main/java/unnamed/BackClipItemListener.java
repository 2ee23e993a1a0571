package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Forwards checkbox toggles to the back clipping of the checkbox's clipTarget.
 */
final class BackClipItemListener implements ItemListener {

    /**
     * Zugehörige Checkbox.
     */
    private BackClipCheckBox toggle;

    /**
     * Erzeugt einen Listener, der Zustandsänderungen der Checkbox
     * <code>toggle</code> weitergibt.
     *
     * @param toggle Checkbox
     */
    BackClipItemListener(BackClipCheckBox toggle) {
        this.toggle = toggle;
    }

    public final void itemStateChanged(final ItemEvent evt) {
        // Without a target, toggling only changes the box itself and nothing is forwarded.
        if (toggle.clipTarget != null) {
            toggle.clipTarget.setBackClipping(evt.getStateChange() == ItemEvent.SELECTED);
        }
    }

}
