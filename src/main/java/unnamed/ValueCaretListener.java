package unnamed;

import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Notifies quantity field when caret position changes in text field.
 */
final class ValueCaretListener implements CaretListener {
	
	/** The quantity field owning this listener. */
	private QuantityField owner;

	/**
	 * Constructs a listener for dedicated quantity field.
	 * 
	 * @param qf owner field
	 */
	ValueCaretListener(QuantityField qf) {
		this.owner = qf;
	}

	@Override
	public final void caretUpdate(CaretEvent e) {
		// Caret events come on every cursor move, so the events below fire only on actual changes.
		if (this.owner.textField.hasValidNumber()) {
			// VALIDITY fires only when validity switches.
			if (true != this.owner.valid) {
				this.owner.valid = true; 
				this.owner.firePropertyChange("VALIDITY", Boolean.FALSE, Boolean.TRUE);
			}
			double newVal = this.owner.textField.getValue();
			// VALUE fires only when the parsed number differs. Both quantities use the current
			// unit, and the old value is sent before it is overwritten.
			if (newVal != this.owner.value) {
				Unit unit = this.owner.getUnit();
				this.owner.firePropertyChange("VALUE", new Quantity(this.owner.value, unit), new Quantity(newVal, unit));
				this.owner.value = newVal;
			}
		} else {
			// Invalid text leaves the stored value unchanged.
			if (false != this.owner.valid) {
				this.owner.valid = false; 
				this.owner.firePropertyChange("VALIDITY", Boolean.TRUE, Boolean.FALSE);
			}
		}
	}
}
