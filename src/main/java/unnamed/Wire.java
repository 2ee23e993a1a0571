package unnamed;

/**
 * <code>wire</code>: edges that bound no face; the next wire and its first coedge.
 */
final class Wire extends AcisEntity {
  AcisEntity next, coedge;

  void readData(AcisReader input) throws AcisFormatException {
    input.readPointer(e -> next = e);
    input.readPointer(e -> coedge = e);
  }
}
