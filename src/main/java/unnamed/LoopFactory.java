/*
 * Returns a new Loop on each call; registered under "loop".
 */
package unnamed;

final class LoopFactory implements EntityFactory {

  public AcisEntity create() {
    return new Loop();
  }

}
