package unnamed;

/**
 * <code>straight-curve</code>: a line; its edges run straight from vertex to vertex.
 */
final class StraightCurve extends Curve {
}
