/*
 * Returns a new Coedge on each call; registered under "coedge".
 */
package unnamed;

final class CoedgeFactory implements EntityFactory {

  public AcisEntity create() {
    return new Coedge();
  }

}
