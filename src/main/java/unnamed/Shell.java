package unnamed;

/**
 * <code>shell</code>: the next shell of its lump, its subshells, faces and wires.
 */
final class Shell extends AcisEntity {
  AcisEntity next, subshell, face, wire;

  void readData(AcisReader input) throws AcisFormatException {
    input.readPointer(e -> next = e);
    input.readPointer(e -> subshell = e);
    input.readPointer(e -> face = e);
    input.readPointer(e -> wire = e);
  }
}
