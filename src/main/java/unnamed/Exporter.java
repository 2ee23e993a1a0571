package unnamed;

/**
 * A vector export target: shapes go in through ShapeDrawer, finish() ends the file.
 */
public abstract class Exporter implements ShapeDrawer {

  /** Width of the drawing area in drawing units. */
  public abstract double getWidth();

  /** Height of the drawing area in drawing units. */
  public abstract double getHeight();

  /** Writes the end of the file; the caller closes the stream afterwards. A failed write throws UncheckedIOException. */
  protected abstract void finish();
}
