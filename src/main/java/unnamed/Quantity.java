package unnamed;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * A length: a value with its unit.
 */
public final class Quantity {

    private final double value;
    private final Unit unit;

    public Quantity(double value, Unit unit) {
        this.value = value;
        this.unit = unit;
    }

    /**
     * Reads a number in the locale's form followed by a unit symbol (spaces allowed between), e.g. "1mm", "0.5 in",
     * "12pt".
     */
    public static Quantity parse(String s, Locale locale) throws QuantityException {
        final String text = s.trim();
        final ParsePosition pos = new ParsePosition(0);
        final Number n = NumberFormat.getNumberInstance(locale).parse(text, pos);
        if (n == null)
            throw new QuantityException("Not a length: " + s);
        final Unit u = Unit.forSymbol(text.substring(pos.getIndex()).trim());
        if (u == null)
            throw new QuantityException("Unknown length unit in: " + s);
        return new Quantity(n.doubleValue(), u);
    }

    /** The value in the given unit. */
    public double valueIn(Unit u) {
        return u.convert(value, unit);
    }

    /** The value in the given unit (as {@link #valueIn}). */
    public double convertTo(Unit u) {
        return valueIn(u);
    }

    /** How many of the given length this one is. */
    public double convertTo(Quantity q) {
        return valueIn(Unit.MILLIMETER) / q.valueIn(Unit.MILLIMETER);
    }

    /** This length in the given unit (as {@link #valueIn}). */
    public double getFactor(Unit u) {
        return valueIn(u);
    }

    public Quantity plus(Quantity q) {
        return new Quantity(value + q.valueIn(unit), unit);
    }

    public Quantity minus(Quantity q) {
        return new Quantity(value - q.valueIn(unit), unit);
    }

    @Override
    public String toString() {
        return value + unit.toString();
    }
}
