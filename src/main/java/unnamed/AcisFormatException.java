package unnamed;

/**
 * Thrown when SAT text does not follow the format: bad numbers, missing fields, truncated records.
 */
public class AcisFormatException extends AcisParseException {
  public AcisFormatException() {
    super("Invalid SAT data");
  }

  public AcisFormatException(String message) {
    super(message);
  }

  public AcisFormatException(String message, Throwable cause) {
    super(message, cause);
  }
}
