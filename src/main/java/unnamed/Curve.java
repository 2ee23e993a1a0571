package unnamed;

import java.util.List;

/**
 * <code>curve</code>: the geometry of edges. An edge on a curve of unknown shape is drawn straight
 * from vertex to vertex.
 */
class Curve extends AcisEntity {

  /**
   * Adds the points between <code>from</code> and <code>to</code> (both excluded) that follow the
   * curve within the tolerance; <code>forward</code> tells whether the way runs along the curve.
   */
  void addInnerPoints(Vector3D from, Vector3D to, boolean forward, AcisOptions options, List<Vector3D> points) {
  }
}
