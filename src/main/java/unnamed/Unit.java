package unnamed;

/**
 * A unit of length; {@link #toString()} gives its symbol.
 */
public enum Unit {
    MILLIMETER("mm", 1.0), CENTIMETER("cm", 10.0), METER("m", 1000.0), INCH("in", 25.4), POINT("pt", 25.4 / 72.0);

    private final String symbol;
    /** The length of one unit in millimetres. */
    final double millimeters;

    Unit(String symbol, double millimeters) {
        this.symbol = symbol;
        this.millimeters = millimeters;
    }

    /** A value given in the unit {@code from}, expressed in this unit. */
    public double convert(double value, Unit from) {
        return value * from.millimeters / millimeters;
    }

    /** The unit's symbol, as {@link #forSymbol} reads it back. */
    public String getName() {
        return symbol;
    }

    /** The unit of a symbol (mm, cm, m, in or ", pt; any case), or null. */
    static Unit forSymbol(String s) {
        if ("\"".equals(s) || "inch".equalsIgnoreCase(s))
            return INCH;
        for (Unit u : values())
            if (u.symbol.equalsIgnoreCase(s))
                return u;
        return null;
    }

    @Override
    public String toString() {
        return symbol;
    }
}
