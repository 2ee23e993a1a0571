package unnamed;

/**
 * <code>edge</code>: start and end vertex (each with its curve parameter in the newer forms), a
 * coedge, the curve, and whether the edge runs along the curve's direction.
 */
final class Edge extends AcisEntity {
  AcisEntity start, end, curve;
  boolean forward;

  void readData(AcisReader input) throws AcisFormatException {
    input.readPointer(e -> start = e);
    if (!input.nextIsPointer()) input.readDouble();
    input.readPointer(e -> end = e);
    if (!input.nextIsPointer()) input.readDouble();
    input.readPointer(null); // coedge
    input.readPointer(e -> curve = e);
    forward = !"reversed".equals(input.readToken());
  }
}
