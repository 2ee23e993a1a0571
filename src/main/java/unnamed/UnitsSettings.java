package unnamed;

/**
 * The units a font context hands to its documents (DxfDocument.getUnits()). A context built
 * without special units carries FontContext.DEFAULT_UNITS.
 */
public final class UnitsSettings {
    /** The unit name, for instance "mm". */
    public final String name;

    public UnitsSettings(final String name) {
        this.name = name;
    }
}
