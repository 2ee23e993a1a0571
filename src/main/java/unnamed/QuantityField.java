package unnamed;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Provides a text input field for number input with selectable unit.
 * 
 * Combines a text field for number input with an optional unit selection 
 * combobox. If only one unit is possible, no combobox is added but unit name.
 * 
 * @see unnamed.NumberField
 */
public final class QuantityField extends BasePanel {
	
	/** Default unit choices. */
	public static final Unit[] UNIT_CHOICES = { 
		Unit.METER, Unit.CENTIMETER
	};

	/**
	 * Input text field.
	 */
	NumberField textField;
	
	/** 
	 * Combo box for unit selection - if there are choices 
	 * for units. Field can be also null, if no choice 
	 * is possible. In this case there is a simple
	 * label for displaying currently active unit.
	 */
	JComboBox unitCombo;

	/**
	 * The unit index of {@link #units} selected.
	 */
	int selectedUnit;
	
	/**
	 * Label that shows the current unit.
	 * unitLabel is not null iff unitCombo==null.
	 */
	private JLabel unitLabel;
	
	/** Measurement units to select from. */
	Unit[] units;

	/** Numerical value of input, if parseable. */
	double value;
	
	/** Whether entered value is a valid number. */
	boolean valid;
	
	/**
	 * Central object that handles property listeners.
	 * Is lazily created in {@link #addPropertyChangeListener}.
	 */
	private PropertyChangeSupport changeSupport = null;

	/**
	 * Creates a quantity field with default values:
	 * no value and the default unit choices.
	 */
	public QuantityField() {
		// No value becomes 0.0. UNIT_CHOICES itself is held as the units array; appending in
		// setUnit replaces it with a copy and leaves the static array as it is.
		this(null, UNIT_CHOICES[0], UNIT_CHOICES);
	}

	/**
	 * Performs common code for constructors.
	 */
	private void init(Quantity initialValue, Unit unit) {
		// The initial quantity is converted into the display unit. A null quantity shows 0.0.
		this.value = (initialValue != null) ? initialValue.valueIn(unit) : 0.0;
		this.textField = new NumberField(this.value);
		// Caret movement drives the VALUE and VALIDITY events.
		this.textField.addCaretListener(new ValueCaretListener(this));
		add(BorderLayout.CENTER, this.textField);
		// valid starts from the current text, so the first caret event fires only on a real
		// change.
		this.valid = this.textField.hasValidNumber();
	}

	/**
	 * Creates a quantity field that does not allow unit changes.
	 * 
	 * @param initialValue the initialValue
	 * @param unit the unit
	 */
	public QuantityField(Quantity initialValue, Unit unit) {
		super(new BorderLayout());
		// With a fixed unit, units[0] is always the display unit.
		this.units = new Unit[] { unit }; 
		init(initialValue, unit);
		// The label exists exactly when there is no combo box.
		this.unitLabel = new JLabel(unit.toString());
		add(BorderLayout.EAST, this.unitLabel);
	}

	/**
	 * Creates a quantity field with a list of accepted units.
	 * 
	 * @param q value to display initially
	 * @param unit unit in which to display the amount
	 * @param choices array of units to choose from
	 */
	public QuantityField(Quantity q, Unit unit, Unit[] choices) {
		super(new BorderLayout());
		// The choices array is held, not copied.
		this.units = choices;
		init(q, unit);

		// Combo entries follow the order of units, so a combo index is also a units index.
		this.unitCombo = new JComboBox<>();
		for (int i = 0; i < choices.length; ++i) {
			this.unitCombo.addItem(choices[i].toString());
		}
		// The unit is selected before the item listener is attached, so construction fires no UNIT
		// event and converts nothing; selectedUnit follows the selection here.
		setUnit(unit);
		this.selectedUnit = this.unitCombo.getSelectedIndex();
		this.unitCombo.addItemListener(new UnitItemListener(this));
		add(BorderLayout.EAST, this.unitCombo);
	}

	/**
	 * Sets the value to display in this input field.
	 * 
	 * @param q the new value to display
	 */
	public final void setValue(Quantity q) {
		// The value is converted into the unit at selectedUnit.
		this.textField.setValue(q.valueIn(this.units[this.selectedUnit]));
	}
	
	/**
	 * Sets the supplied unit as unit to use.
	 * Unknown units are added to the selection.
	 * 
	 * @param newUnit the new unit to use
	 */
	public final void setUnit(Unit newUnit) {
		if (this.unitLabel != null) {
			// Label mode: the shown number is converted from the old unit to the new one, which
			// then replaces units[0].
			this.unitLabel.setText(newUnit.toString());
			this.textField.setValue(newUnit.convert(this.textField.getValue(), this.units[0]));
			this.units[0]= newUnit;
		} else {
			for (int i = 0; i < this.units.length; ++i) {
				if (this.units[i].equals(newUnit)) { 
					// Selecting a known unit lets the item listener fire UNIT and convert the
					// value.
					this.unitCombo.setSelectedIndex(i);
					return;
				}
			}
			// new unit unknown: append it and select it
			Unit[] bigger = new Unit[this.units.length + 1];
			System.arraycopy(this.units, 0, bigger, 0, this.units.length);
			bigger[this.units.length] = newUnit;
			this.units = bigger;
			this.unitCombo.addItem(newUnit.toString());
			this.unitCombo.setSelectedIndex(this.units.length - 1);
		}
	}
	
	/**
	 * Gets the currently selected unit.
	 * 
	 * @return the currently selected unit
	 */
	public final Unit getUnit() {
		// Without a combo box, units[0] is the only unit.
		if (this.unitCombo == null) return this.units[0];
		return this.units[this.unitCombo.getSelectedIndex()];
	}

	/**
	 * Sets a property change listener.
	 * This field fires change of properties "VALUE", "UNIT" (combo box change) and "VALIDITY".
	 * 
	 * @param pcl listener to be added
	 */
	@Override
	public final synchronized void addPropertyChangeListener(PropertyChangeListener pcl) {
		if (pcl == null) return;
		// Support is created only when the first non-null listener is added.
		if (this.changeSupport == null) this.changeSupport = new PropertyChangeSupport(this);
		this.changeSupport.addPropertyChangeListener(pcl);
	}
	
	/**
	 * Removes a listener from this field.
	 * 
	 * @param pcl listener to be removed
	 */
	@Override
	public final synchronized void removePropertyChangeListener(PropertyChangeListener pcl) {
		if (pcl == null) return;
		if (this.changeSupport == null) return;
		this.changeSupport.removePropertyChangeListener(pcl);
	}
	
	/**
	 * Notifies listeners.
	 * 
	 * All notifications sent by this field should be using this method.
	 * 
	 * @param propertyName name of changed property
	 * @param oldValue old value
	 * @param newValue current value
	 */
	@Override
	protected final void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
		// With no listener ever added, nothing is fired. PropertyChangeSupport also skips events
		// whose old and new values are equal and non-null.
		if (this.changeSupport == null) return;
		this.changeSupport.firePropertyChange(propertyName, oldValue, newValue);
	}

	/**
	 * Decides whether registered text input is a valid number 
	 * for current quantity field.
	 * 
	 * @return whether the input is a valid number
	 */
	public final boolean isTextValid() {
		return this.textField.hasValidNumber();
	}

	/**
	 * Controls enabled state of components of this field.
	 */
	@Override
	public final void setEnabled(boolean enable) {
		this.textField.setEnabled(enable);
		if (this.unitCombo != null) this.unitCombo.setEnabled(enable);
		if (this.unitLabel != null) this.unitLabel.setEnabled(enable);
		// Child components are switched first, and then the panel itself.
		super.setEnabled(enable);
	}
}
