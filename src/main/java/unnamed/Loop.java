package unnamed;

/**
 * <code>loop</code>: a boundary of a face, the next loop and its first coedge.
 */
final class Loop extends AcisEntity {
  AcisEntity next, coedge;

  void readData(AcisReader input) throws AcisFormatException {
    input.readPointer(e -> next = e);
    input.readPointer(e -> coedge = e);
  }
}
