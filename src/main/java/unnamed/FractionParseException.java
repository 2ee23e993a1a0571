package unnamed;

/**
 * Stacked text (MTEXT \S) without a separator between its two parts.
 */
public class FractionParseException extends Exception {
    public FractionParseException(final String text) {
        super("No stack separator (/, # or ^) in '" + text + "'");
    }
}
