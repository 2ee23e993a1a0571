/*
 * Returns a new Lump on each call; registered under "lump".
 */
package unnamed;

final class LumpFactory implements EntityFactory {

  public AcisEntity create() {
    return new Lump();
  }

}
