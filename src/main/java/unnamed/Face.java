package unnamed;

/**
 * <code>face</code>: the next face of its shell or subshell and its first loop.
 */
final class Face extends AcisEntity {
  AcisEntity next, loop;

  void readData(AcisReader input) throws AcisFormatException {
    input.readPointer(e -> next = e);
    input.readPointer(e -> loop = e);
  }
}
