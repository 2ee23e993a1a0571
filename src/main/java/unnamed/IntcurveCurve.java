package unnamed;

/**
 * <code>intcurve-curve</code>: an interpolated curve (spline data, not evaluated); its edges are
 * drawn straight from vertex to vertex.
 */
final class IntcurveCurve extends Curve {
}
