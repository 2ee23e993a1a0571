/*
 * Returns a new Point on each call; registered under "point".
 */
package unnamed;

final class PointFactory implements EntityFactory {

  public AcisEntity create() {
    return new Point();
  }

}
