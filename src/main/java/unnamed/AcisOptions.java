package unnamed;

/**
 * Options of AcisDocument.postProcess: how far a curve's polyline may stray from the curve, in
 * drawing units or, if relative, as a part of the curve's radius.
 */
final class AcisOptions {
  private final double tolerance;
  private final boolean relative;

  AcisOptions(double tolerance, boolean relative) {
    this.tolerance = tolerance;
    this.relative = relative;
  }

  double getTolerance(double radius) {
    return relative ? tolerance*radius : tolerance;
  }
}
