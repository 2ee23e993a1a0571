package unnamed;

/**
 * <code>coedge</code>: the use of an edge by a loop or wire, linked to the next and previous coedge,
 * running along the edge or against it.
 */
final class Coedge extends AcisEntity {
  AcisEntity next, edge;
  boolean forward;

  void readData(AcisReader input) throws AcisFormatException {
    input.readPointer(e -> next = e);
    input.readPointer(null); // previous
    input.readPointer(null); // partner
    input.readPointer(e -> edge = e);
    forward = !"reversed".equals(input.readToken());
  }
}
