package unnamed;

/**
 * Options of AcisDocument.postProcess: how far a curve's polyline may stray from the curve, in
 * drawing units. The callers pass false as the second argument; its meaning is not known, so it
 * is not used.
 */
public final class AcisOptions {
  private final double tolerance;

  public AcisOptions(double tolerance, boolean flag) {
    this.tolerance = tolerance;
  }

  double getTolerance() {
    return tolerance;
  }
}
