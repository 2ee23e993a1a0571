package unnamed;

public final class MLinePart {
  public final Polyline path;
  public final String name;
  public final short code;
  public final boolean filled;

  public MLinePart(Polyline lt, String name, short code) {
    this.path = lt;
    this.name = name;
    this.code = code;
    this.filled = false;
  }

  /**
   * The flag argument is not read; this constructor always sets filled to true.
   */
  public MLinePart(Polyline lt, short code, boolean flag) {
    this.path = lt;
    // Constructors without a name default to "CONTINUOUS".
    this.name = "CONTINUOUS";
    this.code = code;
    this.filled = true;
  }

  public MLinePart(Polyline lt, short code) {
    this.path = lt;
    this.name = "CONTINUOUS";
    this.code = code;
    this.filled = false;
  }
}
