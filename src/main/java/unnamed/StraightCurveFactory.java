/*
 * Returns a new StraightCurve on each call; registered under "straight-curve".
 */
package unnamed;

final class StraightCurveFactory implements EntityFactory {

  public AcisEntity create() {
    return new StraightCurve();
  }

}
