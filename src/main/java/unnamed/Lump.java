package unnamed;

/**
 * <code>lump</code>: the next lump of its body and its first shell.
 */
final class Lump extends AcisEntity {
  AcisEntity next, shell;

  void readData(AcisReader input) throws AcisFormatException {
    input.readPointer(e -> next = e);
    input.readPointer(e -> shell = e);
  }
}
