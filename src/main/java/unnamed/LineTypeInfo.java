package unnamed;

public final class LineTypeInfo {
  public final Polyline lineType;
  public final String name;
  public final short code;
  public final boolean flag;

  public LineTypeInfo(Polyline lt, String name, short code) {
    this.lineType = lt;
    this.name = name;
    this.code = code;
    this.flag = false;
  }

  /**
   * The flag argument is not read; this constructor always sets flag to true.
   */
  public LineTypeInfo(Polyline lt, short code, boolean flag) {
    this.lineType = lt;
    // Constructors without a name default to "CONTINUOUS".
    this.name = "CONTINUOUS";
    this.code = code;
    this.flag = true;
  }

  public LineTypeInfo(Polyline lt, short code) {
    this.lineType = lt;
    this.name = "CONTINUOUS";
    this.code = code;
    this.flag = false;
  }
}
