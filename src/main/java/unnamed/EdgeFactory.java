/*
 * Returns a new Edge on each call; registered under "edge".
 */
package unnamed;

final class EdgeFactory implements EntityFactory {

  public AcisEntity create() {
    return new Edge();
  }

}
