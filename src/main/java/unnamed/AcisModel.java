package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of AcisDocument.postProcess: points, and loops of indices into them (closed for face
 * loops, open for wires).
 */
public final class AcisModel {
  private final AcisOptions options;
  private final List<Vector3D> points = new ArrayList<Vector3D>();
  private final List<IntArraySource> faces = new ArrayList<IntArraySource>();

  AcisModel(AcisOptions options) {
    this.options = options;
  }

  AcisOptions getOptions() {
    return options;
  }

  int addPoint(Vector3D point) {
    points.add(point);
    return points.size()-1;
  }

  void addLoop(int[] indices, boolean closed) {
    faces.add(new LoopedIntArray(indices, closed));
  }

  public Vector3D[] getPoints() {
    return points.toArray(new Vector3D[points.size()]);
  }

  IntArraySource[] getFaces() {
    return faces.toArray(new IntArraySource[faces.size()]);
  }
}
