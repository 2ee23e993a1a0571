package unnamed;

import java.text.NumberFormat;
import java.text.ParsePosition;

import javax.swing.JTextField;

/**
 * A text field for a number in the form of the default locale.
 *
 * @see QuantityField
 */
public class NumberField extends JTextField {

  private final NumberFormat format = NumberFormat.getNumberInstance();

  public NumberField(double value) {
    super(8);
    format.setGroupingUsed(false);
    format.setMaximumFractionDigits(6);
    setHorizontalAlignment(RIGHT);
    setValue(value);
  }

  public void setValue(double value) {
    setText(format.format(value));
  }

  /** Whether the whole text (blanks aside) is a number. */
  public boolean hasValidNumber() {
    return parse() != null;
  }

  /** The number typed, NaN when the text is none. */
  public double getValue() {
    Number n = parse();
    return n == null ? Double.NaN : n.doubleValue();
  }

  private Number parse() {
    String text = getText().trim();
    ParsePosition pos = new ParsePosition(0);
    Number n = format.parse(text, pos);
    return n != null && pos.getIndex() == text.length() ? n : null;
  }
}
