/*
 * Returns a new ConeSurface on each call; registered under "cone-surface".
 */
package unnamed;

final class ConeSurfaceFactory implements EntityFactory {

  public AcisEntity create() {
    return new ConeSurface();
  }

}
