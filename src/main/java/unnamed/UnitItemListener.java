package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Handles unit selection changes as property change events.
 */
final class UnitItemListener implements ItemListener {

	/** Parent field owning this class. */
	private QuantityField owner;

	/**
	 * Constructs the item listener object for the supplied quantity field.
	 * 
	 * @param qf parent field
	 */
	UnitItemListener(QuantityField qf) {
		this.owner = qf;
	}

	/**
	 * Fires a "UNIT" change and converts the displayed value 
	 * to the newly selected unit.
	 */
	@Override
	public final void itemStateChanged(ItemEvent e) {
		// The combo box fires once for deselection and once for selection. Comparing with
		// selectedUnit makes only one of them act.
		int newUnit = this.owner.unitCombo.getSelectedIndex();
		if (newUnit != this.owner.selectedUnit) {
			// UNIT fires before the shown value is converted.
			this.owner.firePropertyChange("UNIT", this.owner.units[this.owner.selectedUnit], this.owner.units[newUnit]);
			this.owner.value = this.owner.textField.getValue();
			// The shown number is converted from the old unit, still at selectedUnit, into the new
			// unit.
			this.owner.textField.setValue(this.owner.units[newUnit].convert(this.owner.value, this.owner.units[this.owner.selectedUnit]));
			// selectedUnit must be updated last, because the conversion above reads the old index.
			this.owner.selectedUnit = newUnit;
		}
	}
}
