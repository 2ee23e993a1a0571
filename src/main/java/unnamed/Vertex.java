package unnamed;

/**
 * <code>vertex</code>: an edge using it and its point.
 */
final class Vertex extends AcisEntity {
  AcisEntity point;

  void readData(AcisReader input) throws AcisFormatException {
    input.readPointer(null); // edge
    if (!input.nextIsPointer()) input.readInt();
    input.readPointer(e -> point = e);
  }

  Vector3D getPosition() {
    return point instanceof Point ? ((Point)point).position : null;
  }
}
