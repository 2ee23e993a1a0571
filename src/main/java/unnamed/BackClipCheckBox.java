package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Checkbox that mirrors the back clipping state of a projection; property events keep its
 * selection and enabled state in step with the manipulator.
 */
public final class BackClipCheckBox extends CheckBoxBase implements PropertyChangeListener {

    /**
     * Hinterer-Clipping-Objekt, das gesetzt werden soll.
     */
    ProjectionManipulator clipTarget;

    /**
     * Erzeugt eine neue Checkbox, um, wenn selektiert, die
     * hinteren Clip-Plane an- und sonst abzuschalten.
     */
    public BackClipCheckBox() {
        super("cbBackclip", false);
        addItemListener(new BackClipItemListener(this));
    }

    public final void propertyChange(final PropertyChangeEvent evt) {
        if ("ProjectionManipulator.BackClippingEnabled".equals(evt.getPropertyName())) {
            // Both properties are expected to carry a Boolean as new value.
            setSelected((Boolean)evt.getNewValue());
        } else if ("ProjectionManipulator.ProjectionEnabled".equals(evt.getPropertyName())) {
            setEnabled((Boolean)evt.getNewValue());
        }
    }

}
