package unnamed;

/**
 * <code>subshell</code>: a part of a shell with its next sibling, its child subshells, faces and wires.
 */
final class Subshell extends AcisEntity {
  AcisEntity next, child, face, wire;

  void readData(AcisReader input) throws AcisFormatException {
    input.readPointer(null); // parent
    input.readPointer(e -> next = e);
    input.readPointer(e -> child = e);
    input.readPointer(e -> face = e);
    input.readPointer(e -> wire = e);
  }
}
