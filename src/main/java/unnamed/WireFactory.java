/*
 * Returns a new Wire on each call; registered under "wire".
 */
package unnamed;

final class WireFactory implements EntityFactory {

  public AcisEntity create() {
    return new Wire();
  }

}
