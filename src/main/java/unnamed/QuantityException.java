package unnamed;

/**
 * A text that is no length: a bad number or an unknown unit.
 */
public class QuantityException extends Exception {

    public QuantityException(String message) {
        super(message);
    }
}
