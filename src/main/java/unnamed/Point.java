/*
 * Reads a point entity's position as one vector from the reader.
 */
package unnamed;

/**
 * <code>point</code>: a position.
 */
final class Point extends AcisEntity {
  Vector3D position;

  void readData(AcisReader input) throws AcisFormatException {
    position = ParserBase.readVector(input);
  }
}
