package unnamed;

/**
 * Registered in AcisDocument under "face"; each call returns a new Face.
 */
final class FaceFactory implements EntityFactory {

  public AcisEntity create() {
    return new Face();
  }

}
