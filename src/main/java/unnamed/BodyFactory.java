package unnamed;

/**
 * Registered under "body"; each call returns a new Body entity.
 */
final class BodyFactory implements EntityFactory {

  public AcisEntity create() {
    return new Body();
  }

}
