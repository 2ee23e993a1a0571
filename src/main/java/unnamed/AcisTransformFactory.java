/*
 * Makes a new Transform entity on each call, so no instance is shared.
 */
package unnamed;

final class AcisTransformFactory implements EntityFactory {

  public AcisEntity create() {
    return new Transform();
  }

}
