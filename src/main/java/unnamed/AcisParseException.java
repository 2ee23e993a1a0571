/*
 * Abstract checked exception base carrying a message and an optional cause.
 */
package unnamed;

public abstract class AcisParseException extends Exception {
  protected AcisParseException(String message) {
    super(message);
  }

  protected AcisParseException(String message, Throwable cause) {
    super(message, cause);
  }
}
